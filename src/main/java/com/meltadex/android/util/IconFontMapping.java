/*
 * Ties a fixed set of named icons to the text a font draws for each, and turns a position number
 * back into an icon. The nested enum Icon gives each name a running number and a string, and many
 * names are aliases that share one string. A static array lists the same constants in declaration
 * order. getIconAtIndex turns an int into an Icon through that array, and getUtf8String turns an
 * Icon into its string. Nothing in the class writes to the array after class load, so neither
 * lookup depends on call order.
 */
package com.meltadex.android.util;

//******************************************************************************
//** IconFont - Mapping
//******************************************************************************
/**
 * Maps the keywords (and aliases) for each icon.
 *
 */
@SuppressWarnings({"UtilityClass", "unused"})
public class IconFontMapping {

    // Each constant holds nativeInt, a number from 0 to 449, and utf8String, the text to draw. As
    // declared, nativeInt rises by one per constant and so equals ordinal(). Keywords with the
    // same meaning are separate constants sharing one string. Equal strings therefore do not mean
    // equal icons, and a string cannot be mapped back to one unique name. A new constant goes at
    // the end with the next number, so that existing numbers and array indices keep pointing at
    // the same icons.
    public enum Icon {
        /**
         * Rows hold four constants each, so the first number on a row is four times that row's
         * distance from this one; the row starting at 40 is ten rows down. CROSSHAIR and
         * SCREENSHOT share one string, so they draw alike but stay distinct to ==, switch and
         * ordinal().
         */
        CURSOR(0,"\ue001"),                             CROSSHAIR(1,"\u2316"),                      SCREENSHOT(2,"\u2316"),                     SEARCH(3,"\ud83d\udd0e"),
        /**
         * ZOOM and ZOOMIN share a string while ZOOMOUT has its own. Some strings here are one
         * escaped char, and others, such as SEARCH's, are two escaped chars forming a surrogate
         * pair. As a result, utf8String.length() is 1 for some icons and 2 for others, and code
         * that measures or slices these strings must not assume one char per icon.
         */
        ZOOM(4,"\ue002"),                               ZOOMIN(5,"\ue002"),                         ZOOMOUT(6,"\ue003"),                        VIEW(7,"\ud83d\udc40"),
        /**
         * EYE, LOOK, VISIBLE and VISIBILITY repeat VIEW's string: five keyword aliases, numbered 7
         * to 11, for one glyph.
         */
        EYE(8,"\ud83d\udc40"),                          LOOK(9,"\ud83d\udc40"),                     VISIBLE(10,"\ud83d\udc40"),                 VISIBILITY(11,"\ud83d\udc40"),
        ATTACH(12,"\ud83d\udcce"),                      ATTACHMENT(13,"\ud83d\udcce"),              PAPERCLIP(14,"\ud83d\udcce"),               LINK(15,"\ud83d\udd17"),
        UNLINK(16,"\ue011"),                            MOVE(17,"\ue070"),                          EDIT(18,"\u270e"),                          WRITE(19,"\u270e"),
        /**
         * WRITINGDISABLED and PENCILDISABLED share a string that differs from the one used by
         * EDIT, WRITE and PENCIL, so the disabled look is a separate glyph rather than a state
         * applied to the enabled one.
         */
        PENCIL(20,"\u270e"),                            WRITINGDISABLED(21,"\ue071"),               PENCILDISABLED(22,"\ue071"),                ERASE(23,"\u2710"),
        /**
         * LOCK, LOCKED, PRIVATE and SECURE form one alias group spanning this row and the next;
         * UNLOCK, UNLOCKED, PUBLIC and INSECURE form another with a different string.
         */
        ERASER(24,"\u2710"),                            COMPOSE(25,"\ud83d\udcdd"),                 LOCK(26,"\ud83d\udd12"),                    LOCKED(27,"\ud83d\udd12"),
        PRIVATE(28,"\ud83d\udd12"),                     SECURE(29,"\ud83d\udd12"),                  UNLOCK(30,"\ud83d\udd13"),                  UNLOCKED(31,"\ud83d\udd13"),
        PUBLIC(32,"\ud83d\udd13"),                      INSECURE(33,"\ud83d\udd13"),                KEY(34,"\ud83d\udd11"),                     BACKSPACE(35,"\u232b"),
        BAN(36,"\ud83d\udeab"),                         SMOKING(37,"\ud83d\udeac"),                 CIGARETTE(38,"\ud83d\udeac"),               NOSMOKING(39,"\ud83d\udead"),
        TRASH(40,"\ue0d0"),                             TRASHCAN(41,"\ue0d0"),                      TARGET(42,"\u25ce"),                        TAG(43,"\ue100"),
        /**
         * TAG on the row above and TAGS, TAGGED, KEYWORD and KEYWORDS here all share one string,
         * so numbers 43 to 47 draw the same text.
         */
        TAGS(44,"\ue100"),                              TAGGED(45,"\ue100"),                        KEYWORD(46,"\ue100"),                       KEYWORDS(47,"\ue100"),
        BOOKMARK(48,"\ud83d\udd16"),                    FLAG(49,"\u2691"),                          LIKE(50, "\ud83d\udc4d"),                   APPROVE(51, "\ud83d\udc4d"),
        THUMBSUP(52,"\ud83d\udc4d"),                    DISLIKE(53,"\ud83d\udc4e"),                 DISAPPROVE(54,"\ud83d\udc4e"),              THUMBSDOWN(55,"\ud83d\udc4e"),
        HEART(56,"\u2665"),                             LOVE(57,"\u2665"),                          STAR(58,"\u22c6"),                          FAVORITE(59,"\u22c6"),
        SAMPLE(60,"\ue200"),                            EYEDROPPER(61,"\ue200"),                    CROP(62,"\ue201"),                          LAYERS(63,"\ue202"),
        LAYERGROUP(64,"\ue207"),                        PEN(65,"\u2712"),                           BEZIER(66,"\ue2a0"),                        VECTOR(67,"\ue2a0"),
        PIXELS(68,"\ue2a1"),                            RASTER(69,"\ue2a1"),                        PHONE(70,"\ud83d\udcde"),                   CALL(71,"\ud83d\udcde"),
        /**
         * PHONEDISABLED, CALLDISABLED, ENDCALL and TELEPHONEDISABLED share one string across two
         * rows; PHONE, CALL and TELEPHONE use another.
         */
        TELEPHONE(72,"\ud83d\udcde"),                   PHONEDISABLED(73,"\ue300"),                 CALLDISABLED(74,"\ue300"),                  ENDCALL(75,"\ue300"),
        TELEPHONEDISABLED(76,"\ue300"),                 TOUCHTONEPHONE(77,"\u260f"),                MAIL(78,"\u2709"),                          EMAIL(79,"\u2709"),
        ENVELOPE(80,"\u2709"),                          INBOX(81,"\ud83d\udce5"),                    OUTBOX(82,"\ud83d\udce4"),                     CHAT(83,"\ud83d\udcac"),
        /**
         * USER, AVATAR, MALEAVATAR and MALEUSER share one string, while USERS and AVATARS on the
         * next row share a different one. A singular name and its plural are therefore not always
         * aliases.
         */
        COMMENT(84,"\ud83d\udcac"),                     TALK(85,"\ud83d\udcac"),                    USER(86,"\ud83d\udc64"),                    AVATAR(87,"\ud83d\udc64"),
        MALEAVATAR(88,"\ud83d\udc64"),                  MALEUSER(89,"\ud83d\udc64"),                USERS(90,"\ud83d\udc65"),                   AVATARS(91,"\ud83d\udc65"),
        USERGROUP(92,"\ue400"),                         BUSINESSUSER(93,"\ue407"),                  MAN(94,"\ud83d\udc68"),                     MALE(95,"\ue450"),
        MEN(96,"\ue450"),                               WOMAN(97,"\ud83d\udc69"),                   FEMALE(98,"\ue451"),                        WOMEN(99,"\ue451"),
        RAISEDHAND(100,"\u270b"),                       HAND(101,"\ue410"),                         POINTUP(102,"\ud83d\udc46"),                POINTUPRIGHT(103,"\uf510"),
        POINTRIGHT(104,"\ud83d\udc49"),                 POINTDOWNRIGHT(105,"\uf511"),               POINTDOWN(106,"\ud83d\udc47"),              POINTDOWNLEFT(107,"\uf512"),
        POINTLEFT(108,"\ud83d\udc48"),                  POINTUPLEFT(109,"\uf513"),                  CART(110,"\ue500"),                         SHOPPINGCART(111,"\ue500"),
        CREDITCARD(112,"\ud83d\udcb3"),                 CALCULATOR(113,"\ue551"),                   CALCULATE(114,"\ue551"),                    BARCHART(115,"\ud83d\udcca"),
        /**
         * HOME and HOUSE share a string that spans the row break, so an alias group can start on
         * one row and end on the next.
         */
        PIECHART(116,"\ue570"),                         BOX(117,"\ud83d\udce6"),                    PACKAGE(118,"\ud83d\udce6"),                HOME(119,"\u2302"),
        HOUSE(120,"\u2302"),                            GLOBE(121,"\ud83c\udf0e"),                  EARTH(122,"\ud83c\udf0e"),                  WORLD(123,"\ud83c\udf0e"),
        NAVIGATE(124,"\ue670"),                         NAVIGATION(125,"\ue670"),                   LOCATE(126,"\ue670"),                       COMPASS(127,"\ue671"),
        SIGNPOST(128,"\ue672"),                         DIRECTIONS(129,"\ue672"),                   LOCATION(130,"\ue6d0"),                     SAVE(131,"\ud83d\udcbe"),
        FLOPPYDISK(132,"\ud83d\udcbe"),                 DATABASE(133,"\ue7a0"),                     HARDDRIVE(134,"\ue7b0"),                    HDD(135,"\ue7b0"),
        MICROCHIP(136,"\ue7c0"),                        MUSIC(137,"\u266b"),                       MUSICNOTE(138,"\u266b"),                     AUDIO(139,"\u266b"),
        HEADPHONES(140,"\ud83c\udfa7"),                 DISCDRIVE(141,"\uea42"),                    VOLUME(142,"\ud83d\udd08"),                 SOUND(143,"\ud83d\udd08"),
        SPEAKER(144,"\ud83d\udd08"),                    LOWVOLUME(145,"\ud83d\udd09"),              MEDIUMVOLUME(146,"\ue803"),                 HIGHVOLUME(147,"\ud83d\udd0a"),
        /**
         * PICTURE, PICTURES, IMAGE, IMAGES, PHOTO, PHOTOS, PHOTOGRAPH and PHOTOGRAPHS all share
         * one string, so numbers 150 to 157 draw the same text.
         */
        AIRPLAY(148,"\ue800"),                          CAMERA(149,"\ud83d\udcf7"),                 PICTURE(150,"\ud83c\udf04"),                PICTURES(151,"\ud83c\udf04"),
        IMAGE(152,"\ud83c\udf04"),                      IMAGES(153,"\ud83c\udf04"),                 PHOTO(154,"\ud83c\udf04"),                  PHOTOS(155,"\ud83c\udf04"),
        PHOTOGRAPH(156,"\ud83c\udf04"),                 PHOTOGRAPHS(157,"\ud83c\udf04"),            VIDEO(158,"\ud83d\udcf9"),                  VIDEOS(159,"\ud83d\udcf9"),
        VIDEOCAMERA(160,"\ud83d\udcf9"),                WEBCAM(161,"\uea41"),                       FILM(162,"\ue8b0"),                         PLAYVIDEO(163,"\ue8a1"),
        VIDEOGAME(164,"\ud83c\udfae"),                  GAMING(165,"\ud83c\udfae"),                 PLAY(166,"\u25b6"),                         PAUSE(167,"\ue8a0"),
        STOP(168,"\u25a0"),                             RECORD(169,"\u25cf"),                       REWIND(170,"\u23ea"),                       FASTFORWARD(171,"\u23e9"),
        SKIPBACK(172,"\u23ee"),                         SKIP(173,"\u23ed"),                          SKIPFORWARD(174,"\u23ed"),                  EJECT(175,"\u23cf"),
        /**
         * REPLAY, ROTATELEFT and UNDO share one string. REFRESH, REDO and ROTATERIGHT further down
         * share another, so each undo-style name has its own glyph, separate from its redo-style
         * counterpart.
         */
        REPEAT(176,"\ud83d\udd01"),                     REPLAY(177,"\u21ba"),                       ROTATELEFT(178,"\u21ba"),                   UNDO(179,"\u21ba"),
        SHUFFLE(180,"\ud83d\udd00"),                    INDEX(181,"\ue902"),                        STORAGEBOX(182,"\ue901"),                   BOOK(183,"\ud83d\udcd5"),
        NOTEBOOK(184,"\ud83d\udcd3"),                   NEWSPAPER(185,"\ud83d\udcf0"),              NEWS(186,"\ud83d\udcf0"),                   GRIDLINES(187,"\ue206"),
        ROWS(188,"\ue9a1"),                             COLUMNS(189,"\ue9a2"),                      THUMBNAILS(190,"\ue9a3"),                   MOUSE(191,"\uea40"),
        /**
         * DESKTOP, COMPUTER, DISPLAY and MONITOR share one string; LAPTOP and TABLET each have
         * their own, and IPAD on the next row repeats TABLET's.
         */
        COMPUTERMOUSE(192,"\uea40"),                    USB(193,"\ueb86"),                          DESKTOP(194,"\ud83d\udcbb"),                COMPUTER(195,"\ud83d\udcbb"),
        DISPLAY(196,"\ud83d\udcbb"),                    MONITOR(197,"\ud83d\udcbb"),                LAPTOP(198,"\uea00"),                       TABLET(199,"\uea01"),
        /**
         * SMARTPHONE, IPHONE, MOBILE and MOBILEPHONE share one string, while CELL and CELLPHONE on
         * the next row share a different one.
         */
        IPAD(200,"\uea01"),                             SMARTPHONE(201,"\uea02"),                   IPHONE(202,"\uea02"),                       MOBILE(203,"\uea02"),
        MOBILEPHONE(204,"\uea02"),                      CELL(205,"\ud83d\udcf1"),                   CELLPHONE(206,"\ud83d\udcf1"),              BATTERY(207,"\ud83d\udd0b"),
        FULLBATTERY(208,"\ud83d\udd0b"),                HIGHBATTERY(209,"\uea10"),                  MEDIUMBATTERY(210,"\uea11"),                LOWBATTERY(211,"\uea12"),
        CHARGINGBATTERY(212,"\uea14"),                  LIGHTBULB(213,"\ud83d\udca1"),              IDEA(214,"\ud83d\udca1"),                   WASHER(215,"\uea80"),
        LAUNDRY(216,"\uea80"),                          DOWNLOADCLOUD(217,"\ueb00"),                DOWNLOAD(218,"\ueb01"),                     DOWNLOADBOX(219,"\ueb02"),
        UPLOADCLOUD(220,"\ueb40"),                      UPLOAD(221,"\ueb41"),                    UPLOADBOX(222,"\ueb42"),                       FORK(223,"\ueb80"),
        MERGE(224,"\ueb81"),                            REFRESH(225,"\u21bb"),                      REDO(226,"\u21bb"),                         ROTATERIGHT(227,"\u21bb"),
        SYNC(228,"\ueb82"),                             SYNCING(229,"\ueb82"),                      LOADING(230,"\ueb83"),                      FILE(231,"\ud83d\udcc4"),
        FILES(232,"\uec00"),                            DOCUMENTS(233,"\uec00"),                    PAGES(234,"\uec00"),                        ADDFILE(235,"\uec01"),
        REMOVEFILE(236,"\uec02"),                       CHECKFILE(237,"\uec03"),                    DELETEFILE(238,"\uec04"),                   EXE(239,"\uec30"),
        ZIP(240,"\uec31"),                              DOC(241,"\uec32"),                          PDF(242,"\uec34"),                          JPG(243,"\uec35"),
        PNG(244,"\uec36"),                              MPTHREE(245,"\uec37"),                      RAR(246,"\uec38"),                          GIF(247,"\uec39"),
        FOLDER(248,"\ud83d\udcc1"),                     OPENFOLDER(249,"\ud83d\udcc2"),             DOWNLOADFOLDER(250,"\uec76"),               UPLOADFOLDER(251,"\uec77"),
        QUOTE(252,"\u201c"),                            PULLQUOTE(253,"\u201c"),                     UNQUOTE(254,"\u201d"),                      PRINT(255,"\u2399"),
        PRINTER(256,"\u2399"),                          COPIER(257,"\ued42"),                       PHOTOCOPY(258,"\ued42"),                    FAX(259,"\ud83d\udce0"),
        SCANNER(260,"\ued43"),                          SCAN(261,"\ued43"),                         PRINTREGISTRATION(262,"\ued44"),            SHREDDER(263,"\ued40"),
        SHRED(264,"\ued40"),                            EXPAND(265,"\u2922"),                       CONTRACT(266,"\uee01"),                     HELP(267,"\u2753"),
        QUESTION(268,"\u2753"),                         INFO(269,"\u2139"),                          INFORMATION(270,"\u2139"),                  ALERT(271,"\u26a0"),
        WARNING(272,"\u26a0"),                          CAUTION(273,"\u26d4"),                       EXIT(274,"\uee02"),                         LOGOUT(275,"\uee02"),
        SIGNOUT(276,"\uee02"),                          LOGIN(277,"\uee03"),                        ENTER(278,"\uee03"),                        SIGNIN(279,"\uee03"),
        /**
         * PLUS and ADD hold a plain ASCII character instead of an escape. They are still ordinary
         * one-char strings and come out of getUtf8String the same way.
         */
        SCALEUP(280,"\uee04"),                          SCALEDOWN(281,"\uee05"),                    PLUS(282,"+"),                              ADD(283,"+"),
        /**
         * HYPHEN, MINUS, REMOVE and SUBTRACT share one ASCII string. REMOVE therefore draws the
         * same text as MINUS, not the text of REMOVEFILE.
         */
        HYPHEN(284,"-"),                                MINUS(285,"-"),                             REMOVE(286,"-"),                            SUBTRACT(287,"-"),
        /**
         * CHECK, CHECKED and CHECKMARK share one string. DELETE here and CLOSE on the next row
         * share another.
         */
        CHECK(288,"\u2713"),                               CHECKED(289,"\u2713"),                      CHECKMARK(290,"\u2713"),                 DELETE(291,"\u2421"),
        CLOSE(292,"\u2421"),                            NOTIFICATION(293,"\ud83d\udd14"),           NOTIFICATIONS(294,"\ud83d\udd14"),          BELL(295,"\ud83d\udd14"),
        /**
         * NOTIFICATIONSDISABLED and NOTIFICATIONDISABLED differ only by one letter and share one
         * string, so either spelling gives the same glyph.
         */
        NOTIFICATIONSDISABLED(296,"\ud83d\udd15"),      NOTIFICATIONDISABLED(297,"\ud83d\udd15"),   BELLDISABLED(298,"\ud83d\udd15"),            CLOCK(299,"\u23f2"),
        TIME(300,"\u23f2"),                             STOPWATCH(301,"\u23f1"),                    TIMER(302,"\u23f1"),                        ALARM(303,"\u23f0"),
        ALARMCLOCK(304,"\u23f0"),                       EGG(305,"\uf100"),                          EGGS(306,"\uf107"),                         CHEESE(307,"\uf101"),
        CHICKENLEG(308,"\ud83c\udf57"),                 PIZZAPIE(309,"\uefe0"),                     PIZZA(310,"\ud83c\udf55"),                  ZA(311,"\ud83c\udf55"),
        CHEESEPIZZA(312,"\uefe1"),                      FRENCHFRIES(313,"\ud83c\udf5f"),            APPLE(314,"\ud83c\udf4f"),                  CARROT(315,"\uf111"),
        BROCCOLI(316,"\uf117"),                         CUCUMBER(317,"\uf116"),                     ORANGE(318,"\ud83c\udf4a"),                 LEMON(319,"\ud83c\udf4b"),
        ONION(320,"\uf115"),                            BELLPEPPER(321,"\uf114"),                   PEAS(322,"\uf112"),                         GRAPES(323,"\ud83c\udf47"),
        /**
         * MUG and COFFEE share one string, and MUGS on the next row has its own. JUG and MILK
         * further down are another pair with a shared string.
         */
        STRAWBERRY(324,"\ud83c\udf53"),                 BREAD(325,"\ud83c\udf5e"),                  MUG(326,"\u2615"),                         COFFEE(327,"\u2615"),
        MUGS(328,"\uf12b"),                             ESPRESSO(329,"\ueff0"),                     MACCHIATO(330,"\ueff1"),                    CAPPUCINO(331,"\ueff2"),
        LATTE(332,"\ueff3"),                            ICEDCOFFEE(333,"\ueff4"),                   COFFEEBEAN(334,"\ueff5"),                   COFFEEMILK(335,"\ueff6"),
        COFFEEFOAM(336,"\ueff7"),                       COFFEESUGAR(337,"\ueff8"),                  SUGARPACKETS(338,"\uf135"),                 CAPSULE(339,"\ueff9"),
        CAPSULERECYCLING(340,"\ueffa"),                 INSERTCAPSULE(341,"\ueffb"),                TEA(342,"\ud83c\udf75"),                    TEABAG(343,"\ueffc"),
        JUG(344,"\uf126"),                              MILK(345,"\uf126"),                         PITCHER(346,"\uf19b"),                      KETTLE(347,"\uf19c"),
        /**
         * WINEGLASS and WINEGLASSSPARKLE hold the same string despite different names, so both
         * draw identically.
         */
        WINEGLASS(348,"\ud83c\udf77"),                  WINEGLASSSPARKLE(349,"\ud83c\udf77"),       SUGAR(350,"\uf134"),                        OVEN(351,"\uf140"),
        STOVE(352,"\uf141"),                            VENT(353,"\uf143"),                         EXHAUST(354,"\uf144"),                      STEAM(355,"\u2668"),
        DISHWASHER(356,"\uf192"),                       TOASTER(357,"\uf193"),                      MICROWAVE(358,"\uf194"),                    ELECTRICKETTLE(359,"\uf195"),
        REFRIGERATOR(360,"\uf196"),                     FRIDGE(361,"\uf196"),                       FREEZER(362,"\uf197"),                      UTENSILS(363,"\ud83c\udf74"),
        COOKINGUTENSILS(364,"\uf151"),                  WHISK(365,"\uf152"),                        PIZZACUTTER(366,"\uf153"),                  MEASURINGCUP(367,"\uf162"),
        COLANDER(368,"\uf163"),                         EGGTIMER(369,"\uf165"),                     PLATTER(370,"\uf166"),                      PLATES(371,"\uf167"),
        STEAMPLATE(372,"\uf198"),                       CUPS(373,"\uf12a"),                         DRINKS(374,"\uf12a"),                       STEAMGLASS(375,"\uf199"),
        POT(376,"\uf168"),                              STEAMPOT(377,"\uf19a"),                     CHEF(378,"\uf172"),                         WEATHERVANE(379,"\uf200"),
        THERMOMETER(380,"\uf201"),                      TEMPERATURE(381,"\uf201"),                  THERMOMETERUP(382,"\uf203"),                THERMOMETERDOWN(383,"\uf204"),
        DROP(384,"\ud83d\udca7"),                       DROPLET(385,"\ud83d\udca7"),                SUNRISE(386,"\ud83c\udf05"),                SUNSET(387,"\ud83c\udf07"),
        /**
         * CLOUD has its own string, while CLOUDS and CLOUDY share a different one. SUN and SUNNY
         * share a string.
         */
        SUN(388,"\u2600"),                             SUNNY(389,"\u2600"),                           CLOUD(390,"\u2601"),                       CLOUDS(391,"\uf220"),
        CLOUDY(392,"\uf220"),                           PARTLYCLOUDY(393,"\u26c5"),                 PARTLYSUNNY(394,"\u26c5"),                 RAIN(395,"\u2614"),
        RAINY(396,"\u2614"),                            RAINHEAVY(397,"\uf224"),                    LIGHTNING(398,"\u2607"),                THUNDERSTORM(399,"\u26c8"),
        UMBRELLA(400,"\u2602"),                         RAINUMBRELLA(401,"\uf270"),                 RAINBOW(402,"\ud83c\udf08"),                RAINBOWCLOUDS(403,"\uf214"),
        FOG(404,"\uf211"),                              WIND(405,"\uf212"),                         TORNADO(406,"\uf213"),                      SNOWFLAKE(407,"\u2744"),
        SNOWCRYSTAL(408,"\u2746"),                      LIGHTSNOW(409,"\uf230"),                    SNOW(410,"\uf231"),                         MEDIUMSNOW(411,"\uf231"),
        HEAVYSNOW(412,"\uf232"),                        HAIL(413,"\uf244"),                       CRESCENTMOON(414,"\ud83c\udf19"),             WAXINGCRESCENTMOON(415,"\ud83c\udf12"),
        FIRSTQUARTERMOON(416,"\ud83c\udf13"),           WAXINGGIBBOUSMOON(417,"\ud83c\udf14"),      WANINGGIBBOUSMOON(418,"\ud83c\udf16"),      LASTQUARTERMOON(419,"\ud83c\udf17"),
        WANINGCRESCENTMOON(420,"\ud83c\udf18"),         FAN(421,"\uf280"),                          BIKE(422,"\ud83d\udeb2"),                   BICYCLE(423,"\ud83d\udeb2"),
        WHEELCHAIR(424,"\u267f"),                      WHEELCHAIRACCESSIBLE(425,"\u267f"),        BRIEFCASE(426,"\ud83d\udcbc"),                 WORK(427,"\ud83d\udcbc"),
        HANGER(428,"\uf1a0"),                           COMB(429,"\uf1a1"),                         MEDICALCROSS(430,"\uf4b0"),                 UP(431,"\u2b06"),
        /**
         * RIGHT and FORWARD share one string, and LEFT and BACK on the next row share another.
         * NAVIGATERIGHT and NEXT, and NAVIGATELEFT and PREVIOUS, pair up the same way below.
         */
        UPRIGHT(432,"\u2b08"),                          RIGHT(433,"\u27a1"),                      FORWARD(434,"\u27a1"),                     DOWNRIGHT(435,"\u2b0a"),
        DOWN(436,"\u2b07"),                     DOWNLEFT(437,"\u2b0b"),                           LEFT(438,"\u2b05"),                         BACK(439,"\u2b05"),
        UPLEFT(440,"\u2b09"),                           NAVIGATEUP(441,"\uf500"),                   NAVIGATERIGHT(442,"\u25bb"),                NEXT(443,"\u25bb"),
        NAVIGATEDOWN(444,"\uf501"),                     NAVIGATELEFT(445,"\u25c5"),                 PREVIOUS(446,"\u25c5"),                     RETWEET(447,"\uf600"),
        /**
         * OUT is last with number 449, giving 450 constants in all. sIconArray lists all 450 in
         * this order, so its valid indices are 0 to 449.
         */
        SHARE(448,"\uf601"),                            OUT(449,"\uee00");

        /**
         * With the constants as declared, this number equals both ordinal() and the icon's index
         * in sIconArray. For example, getIconAtIndex(Icon.SEARCH.nativeInt) is getIconAtIndex(3),
         * which returns SEARCH. The field is final and package-private, so it never changes after
         * construction.
         */
        final int nativeInt;
        /**
         * Holds the text to draw: one or two chars long for the constants above. It is null for an
         * icon built with the one-argument constructor, and getUtf8String passes that null
         * straight through.
         */
        final String utf8String;

        /**
         * Leaves utf8String null, so getUtf8String returns null for an icon built this way.
         * Callers that draw its text must handle that null.
         */
        Icon(final int nativeInt) {
            this.nativeInt = nativeInt;
            // utf8String is final, so each constructor must assign it, even if only to null;
            // leaving this assignment out would not compile.
            this.utf8String = null;
        }

        /**
         * Stores the number and string exactly as given, without checking either. A repeated
         * number or a repeated string is accepted silently, which is how the alias groups above
         * share strings.
         */
        Icon(final int nativeInt, final String utf8String) {
            this.nativeInt = nativeInt;
            this.utf8String = utf8String;
        }
    }

    /**
     * All icons in declaration order, so that an icon can be looked up
     * by its index.
     */
    private static final Icon[] sIconArray = new Icon[]{
        Icon.CURSOR, Icon.CROSSHAIR, Icon.SCREENSHOT, Icon.SEARCH,
        Icon.ZOOM, Icon.ZOOMIN, Icon.ZOOMOUT, Icon.VIEW,
        Icon.EYE, Icon.LOOK, Icon.VISIBLE, Icon.VISIBILITY,
        Icon.ATTACH, Icon.ATTACHMENT, Icon.PAPERCLIP, Icon.LINK,
        Icon.UNLINK, Icon.MOVE, Icon.EDIT, Icon.WRITE,
        Icon.PENCIL, Icon.WRITINGDISABLED, Icon.PENCILDISABLED, Icon.ERASE,
        Icon.ERASER, Icon.COMPOSE, Icon.LOCK, Icon.LOCKED,
        Icon.PRIVATE, Icon.SECURE, Icon.UNLOCK, Icon.UNLOCKED,
        Icon.PUBLIC, Icon.INSECURE, Icon.KEY, Icon.BACKSPACE,
        Icon.BAN, Icon.SMOKING, Icon.CIGARETTE, Icon.NOSMOKING,
        Icon.TRASH, Icon.TRASHCAN, Icon.TARGET, Icon.TAG,
        Icon.TAGS, Icon.TAGGED, Icon.KEYWORD, Icon.KEYWORDS,
        Icon.BOOKMARK, Icon.FLAG, Icon.LIKE, Icon.APPROVE,
        Icon.THUMBSUP, Icon.DISLIKE, Icon.DISAPPROVE, Icon.THUMBSDOWN,
        Icon.HEART, Icon.LOVE, Icon.STAR, Icon.FAVORITE,
        Icon.SAMPLE, Icon.EYEDROPPER, Icon.CROP, Icon.LAYERS,
        Icon.LAYERGROUP, Icon.PEN, Icon.BEZIER, Icon.VECTOR,
        Icon.PIXELS, Icon.RASTER, Icon.PHONE, Icon.CALL,
        Icon.TELEPHONE, Icon.PHONEDISABLED, Icon.CALLDISABLED, Icon.ENDCALL,
        Icon.TELEPHONEDISABLED, Icon.TOUCHTONEPHONE, Icon.MAIL, Icon.EMAIL,
        Icon.ENVELOPE, Icon.INBOX, Icon.OUTBOX, Icon.CHAT,
        Icon.COMMENT, Icon.TALK, Icon.USER, Icon.AVATAR,
        Icon.MALEAVATAR, Icon.MALEUSER, Icon.USERS, Icon.AVATARS,
        Icon.USERGROUP, Icon.BUSINESSUSER, Icon.MAN, Icon.MALE,
        Icon.MEN, Icon.WOMAN, Icon.FEMALE, Icon.WOMEN,
        Icon.RAISEDHAND, Icon.HAND, Icon.POINTUP, Icon.POINTUPRIGHT,
        Icon.POINTRIGHT, Icon.POINTDOWNRIGHT, Icon.POINTDOWN, Icon.POINTDOWNLEFT,
        Icon.POINTLEFT, Icon.POINTUPLEFT, Icon.CART, Icon.SHOPPINGCART,
        Icon.CREDITCARD, Icon.CALCULATOR, Icon.CALCULATE, Icon.BARCHART,
        Icon.PIECHART, Icon.BOX, Icon.PACKAGE, Icon.HOME,
        Icon.HOUSE, Icon.GLOBE, Icon.EARTH, Icon.WORLD,
        Icon.NAVIGATE, Icon.NAVIGATION, Icon.LOCATE, Icon.COMPASS,
        Icon.SIGNPOST, Icon.DIRECTIONS, Icon.LOCATION, Icon.SAVE,
        Icon.FLOPPYDISK, Icon.DATABASE, Icon.HARDDRIVE, Icon.HDD,
        Icon.MICROCHIP, Icon.MUSIC, Icon.MUSICNOTE, Icon.AUDIO,
        Icon.HEADPHONES, Icon.DISCDRIVE, Icon.VOLUME, Icon.SOUND,
        Icon.SPEAKER, Icon.LOWVOLUME, Icon.MEDIUMVOLUME, Icon.HIGHVOLUME,
        Icon.AIRPLAY, Icon.CAMERA, Icon.PICTURE, Icon.PICTURES,
        Icon.IMAGE, Icon.IMAGES, Icon.PHOTO, Icon.PHOTOS,
        Icon.PHOTOGRAPH, Icon.PHOTOGRAPHS, Icon.VIDEO, Icon.VIDEOS,
        Icon.VIDEOCAMERA, Icon.WEBCAM, Icon.FILM, Icon.PLAYVIDEO,
        Icon.VIDEOGAME, Icon.GAMING, Icon.PLAY, Icon.PAUSE,
        Icon.STOP, Icon.RECORD, Icon.REWIND, Icon.FASTFORWARD,
        Icon.SKIPBACK, Icon.SKIP, Icon.SKIPFORWARD, Icon.EJECT,
        Icon.REPEAT, Icon.REPLAY, Icon.ROTATELEFT, Icon.UNDO,
        Icon.SHUFFLE, Icon.INDEX, Icon.STORAGEBOX, Icon.BOOK,
        Icon.NOTEBOOK, Icon.NEWSPAPER, Icon.NEWS, Icon.GRIDLINES,
        Icon.ROWS, Icon.COLUMNS, Icon.THUMBNAILS, Icon.MOUSE,
        Icon.COMPUTERMOUSE, Icon.USB, Icon.DESKTOP, Icon.COMPUTER,
        Icon.DISPLAY, Icon.MONITOR, Icon.LAPTOP, Icon.TABLET,
        Icon.IPAD, Icon.SMARTPHONE, Icon.IPHONE, Icon.MOBILE,
        Icon.MOBILEPHONE, Icon.CELL, Icon.CELLPHONE, Icon.BATTERY,
        Icon.FULLBATTERY, Icon.HIGHBATTERY, Icon.MEDIUMBATTERY, Icon.LOWBATTERY,
        Icon.CHARGINGBATTERY, Icon.LIGHTBULB, Icon.IDEA, Icon.WASHER,
        Icon.LAUNDRY, Icon.DOWNLOADCLOUD, Icon.DOWNLOAD, Icon.DOWNLOADBOX,
        Icon.UPLOADCLOUD, Icon.UPLOAD, Icon.UPLOADBOX, Icon.FORK,
        Icon.MERGE, Icon.REFRESH, Icon.REDO, Icon.ROTATERIGHT,
        Icon.SYNC, Icon.SYNCING, Icon.LOADING, Icon.FILE,
        Icon.FILES, Icon.DOCUMENTS, Icon.PAGES, Icon.ADDFILE,
        Icon.REMOVEFILE, Icon.CHECKFILE, Icon.DELETEFILE, Icon.EXE,
        Icon.ZIP, Icon.DOC, Icon.PDF, Icon.JPG,
        Icon.PNG, Icon.MPTHREE, Icon.RAR, Icon.GIF,
        Icon.FOLDER, Icon.OPENFOLDER, Icon.DOWNLOADFOLDER, Icon.UPLOADFOLDER,
        Icon.QUOTE, Icon.PULLQUOTE, Icon.UNQUOTE, Icon.PRINT,
        Icon.PRINTER, Icon.COPIER, Icon.PHOTOCOPY, Icon.FAX,
        Icon.SCANNER, Icon.SCAN, Icon.PRINTREGISTRATION, Icon.SHREDDER,
        Icon.SHRED, Icon.EXPAND, Icon.CONTRACT, Icon.HELP,
        Icon.QUESTION, Icon.INFO, Icon.INFORMATION, Icon.ALERT,
        Icon.WARNING, Icon.CAUTION, Icon.EXIT, Icon.LOGOUT,
        Icon.SIGNOUT, Icon.LOGIN, Icon.ENTER, Icon.SIGNIN,
        Icon.SCALEUP, Icon.SCALEDOWN, Icon.PLUS, Icon.ADD,
        Icon.HYPHEN, Icon.MINUS, Icon.REMOVE, Icon.SUBTRACT,
        Icon.CHECK, Icon.CHECKED, Icon.CHECKMARK, Icon.DELETE,
        Icon.CLOSE, Icon.NOTIFICATION, Icon.NOTIFICATIONS, Icon.BELL,
        Icon.NOTIFICATIONSDISABLED, Icon.NOTIFICATIONDISABLED, Icon.BELLDISABLED, Icon.CLOCK,
        Icon.TIME, Icon.STOPWATCH, Icon.TIMER, Icon.ALARM,
        Icon.ALARMCLOCK, Icon.EGG, Icon.EGGS, Icon.CHEESE,
        Icon.CHICKENLEG, Icon.PIZZAPIE, Icon.PIZZA, Icon.ZA,
        Icon.CHEESEPIZZA, Icon.FRENCHFRIES, Icon.APPLE, Icon.CARROT,
        Icon.BROCCOLI, Icon.CUCUMBER, Icon.ORANGE, Icon.LEMON,
        Icon.ONION, Icon.BELLPEPPER, Icon.PEAS, Icon.GRAPES,
        Icon.STRAWBERRY, Icon.BREAD, Icon.MUG, Icon.COFFEE,
        Icon.MUGS, Icon.ESPRESSO, Icon.MACCHIATO, Icon.CAPPUCINO,
        Icon.LATTE, Icon.ICEDCOFFEE, Icon.COFFEEBEAN, Icon.COFFEEMILK,
        Icon.COFFEEFOAM, Icon.COFFEESUGAR, Icon.SUGARPACKETS, Icon.CAPSULE,
        Icon.CAPSULERECYCLING, Icon.INSERTCAPSULE, Icon.TEA, Icon.TEABAG,
        Icon.JUG, Icon.MILK, Icon.PITCHER, Icon.KETTLE,
        Icon.WINEGLASS, Icon.WINEGLASSSPARKLE, Icon.SUGAR, Icon.OVEN,
        Icon.STOVE, Icon.VENT, Icon.EXHAUST, Icon.STEAM,
        Icon.DISHWASHER, Icon.TOASTER, Icon.MICROWAVE, Icon.ELECTRICKETTLE,
        Icon.REFRIGERATOR, Icon.FRIDGE, Icon.FREEZER, Icon.UTENSILS,
        Icon.COOKINGUTENSILS, Icon.WHISK, Icon.PIZZACUTTER, Icon.MEASURINGCUP,
        Icon.COLANDER, Icon.EGGTIMER, Icon.PLATTER, Icon.PLATES,
        Icon.STEAMPLATE, Icon.CUPS, Icon.DRINKS, Icon.STEAMGLASS,
        Icon.POT, Icon.STEAMPOT, Icon.CHEF, Icon.WEATHERVANE,
        Icon.THERMOMETER, Icon.TEMPERATURE, Icon.THERMOMETERUP, Icon.THERMOMETERDOWN,
        Icon.DROP, Icon.DROPLET, Icon.SUNRISE, Icon.SUNSET,
        Icon.SUN, Icon.SUNNY, Icon.CLOUD, Icon.CLOUDS,
        Icon.CLOUDY, Icon.PARTLYCLOUDY, Icon.PARTLYSUNNY, Icon.RAIN,
        Icon.RAINY, Icon.RAINHEAVY, Icon.LIGHTNING, Icon.THUNDERSTORM,
        Icon.UMBRELLA, Icon.RAINUMBRELLA, Icon.RAINBOW, Icon.RAINBOWCLOUDS,
        Icon.FOG, Icon.WIND, Icon.TORNADO, Icon.SNOWFLAKE,
        Icon.SNOWCRYSTAL, Icon.LIGHTSNOW, Icon.SNOW, Icon.MEDIUMSNOW,
        Icon.HEAVYSNOW, Icon.HAIL, Icon.CRESCENTMOON, Icon.WAXINGCRESCENTMOON,
        Icon.FIRSTQUARTERMOON, Icon.WAXINGGIBBOUSMOON, Icon.WANINGGIBBOUSMOON, Icon.LASTQUARTERMOON,
        Icon.WANINGCRESCENTMOON, Icon.FAN, Icon.BIKE, Icon.BICYCLE,
        Icon.WHEELCHAIR, Icon.WHEELCHAIRACCESSIBLE, Icon.BRIEFCASE, Icon.WORK,
        Icon.HANGER, Icon.COMB, Icon.MEDICALCROSS, Icon.UP,
        Icon.UPRIGHT, Icon.RIGHT, Icon.FORWARD, Icon.DOWNRIGHT,
        Icon.DOWN, Icon.DOWNLEFT, Icon.LEFT, Icon.BACK,
        Icon.UPLEFT, Icon.NAVIGATEUP, Icon.NAVIGATERIGHT, Icon.NEXT,
        Icon.NAVIGATEDOWN, Icon.NAVIGATELEFT, Icon.PREVIOUS, Icon.RETWEET,
        Icon.SHARE, Icon.OUT
    };

    // Returns the icon's string field directly. Passing null throws NullPointerException on the
    // field read. Aliases return equal strings; for example, getUtf8String(Icon.PLUS) equals
    // getUtf8String(Icon.ADD).
    public static String getUtf8String(final Icon icon) {
        return icon.utf8String;
    }

    // Reads sIconArray at the given index with no range check of its own, so an index below 0 or
    // above 449 throws ArrayIndexOutOfBoundsException. Because the array follows declaration
    // order, index 0 gives CURSOR and index 449 gives OUT. A new constant must be added to both
    // the enum and the array at the same position to keep index and nativeInt in step.
    public static Icon getIconAtIndex(final int index) {
        // The array is filled during class initialization and nothing in this class writes to it
        // afterwards, so a given index returns the same icon on every call and on every thread.
        return sIconArray[index];
    }
}
