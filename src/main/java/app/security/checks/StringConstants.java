/*
 * Holds string constants and string groups whose values are produced during class initialization
 * by running hex-encoded input through StringDecoder. Because the fields are filled by method
 * calls, they are not compile-time constants, so reading any of them triggers the class
 * initializer, which computes every field once in declaration order. A decoding failure there
 * surfaces as ExceptionInInitializerError on first access. Two decoding routes appear: decode
 * applied to the hex text directly, and xorToString applied to the bytes from hexToBytes.
 */
package app.security.checks;

/**
 * Static string constants, each decoded from its encoded form during class initialization.
 */
public final class StringConstants {

    /**
     * This is the only field in the class built through decode rather than xorToString over
     * hexToBytes, so it depends on that separate routine.
     */
    public static final String DIRECT_TEXT = StringDecoder.decode("2F409472EC6263");
    public static final String TEXT = StringDecoder.xorToString(StringDecoder.hexToBytes("3E41887BFE687F"));
    public static final String LONG_TEXT = StringDecoder.xorToString(StringDecoder.hexToBytes("73518F61B37462DB1E203D03C7D4E2C01EFE286EC0C25D001B86"));
    /**
     * The inputs for SHORT_TEXT and EXTENDED_TEXT share their first five bytes and then differ, so
     * editing one leaves the other unchanged.
     */
    public static final String SHORT_TEXT = StringDecoder.xorToString(StringDecoder.hexToBytes("2F418B67EE7472"));
    public static final String EXTENDED_TEXT = StringDecoder.xorToString(StringDecoder.hexToBytes("2F418B67EE7274DD19"));
    /**
     * Built from the same hex input as the third entry of SHARED_GROUP, so both hold the value
     * xorToString produces for those bytes.
     */
    public static final String SHARED_TEXT = StringDecoder.xorToString(StringDecoder.hexToBytes("31559C6BEF6C"));

    /**
     * Three entries, decoded in order when the class initializes. The array reference is final but
     * its slots are not, so a write into it changes the value every reader sees.
     */
    public static final String[] SHARED_GROUP = {
        StringDecoder.xorToString(StringDecoder.hexToBytes("2F41")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("2F419F6D")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("31559C6BEF6C")),
    };

    /**
     * Three entries; the first two inputs begin with the full eight-byte input of LARGE_GROUP's
     * last entry.
     */
    public static final String[] SMALL_GROUP = {
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A9713303D19918CE5DD1CF5")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A97093B3A58C993E4D717")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("2B5C9261F4")),
    };

    /**
     * Six entries, all except the third starting with that same eight-byte hex prefix.
     */
    public static final String[] MEDIUM_GROUP = {
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A970A222458ED8EFDD10DE83E79C69F120A19")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A970E263758D795E4C051F962258DE2060A1784640DDCC901DE335A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73509E74B36468D545393B02CD93E4DF1BE83968D59F000F0293452DEBCD169D38559E6FF36928")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A9713303D19919FECD112F2236FC1")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A971E212658C99EA0DA1AF82931C6DE1C0E5D854275FAC907D82944")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A9713303D199196F8")),
    };

    /**
     * Sixteen entries, several of which repeat an earlier input with bytes appended; for example,
     * the first three share a twelve-byte start, and the last entry is exactly the eight-byte
     * prefix used in the SMALL and MEDIUM groups.
     */
    public static final String[] LARGE_GROUP = {
        StringDecoder.xorToString(StringDecoder.hexToBytes("73509A76FD286BD708333858")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73509A76FD286BD708333858DC92E39B")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73509A76FD286BD708333858C699E4DA50")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("7347996BF228")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478E2DFE6E6997")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478E2DEF7263D744")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A97093B3A58")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A97093B3A58909EF5C050")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A97093B3A58D89AE4D80CFC2B799B")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A9718367B0FDC92E39B")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A971E212658C99EA0DA1AF82931C6DE1C0E5D")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A9713303D1991")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73579A61F46228")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73509A76FD28")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73509E74B3")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A97")),
    };

    /**
     * Twelve entries with short inputs, many of them leading pieces of LARGE_GROUP inputs. The
     * last is a single byte, the first byte of most inputs in the groups above.
     */
    public static final String[] SHORT_ENTRY_GROUP = {
        StringDecoder.xorToString(StringDecoder.hexToBytes("73509A76FD")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A97093B3A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A9718303D19")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271E8626A9713303D19")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73429E6CF8687597093B3A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("7347996BF2")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73518F61")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73478271")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("7344896DFF")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73509E74")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("73")),
    };

    /**
     * Fifty-two entries, the largest group. Most inputs begin with the same four hex bytes, and
     * several pairs differ only by bytes appended to the shorter input.
     */
    public static final String[] LARGEST_GROUP = {
        StringDecoder.xorToString(StringDecoder.hexToBytes("3941D561F4666ED60D3B26129088F8C41AEF3E69")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("0F418B67EE7274DD197C3507D5")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("175D9565F35568D71F7C3507D5")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("175D9565EE6868CC4533241C")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("285B8C67F07568D71F7C3507D5")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CF76E69DF043324079089E2DB0B")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CF76E69DF193D3B039090E4DA18E83E79C6")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CFB6268D004267A03D18CE8D80DF22268")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CEE6868CC1B3E21049090E4DA18")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CEF6E63D9453C3100D592E3D30DF22268DDDF000E139A5B3DEACD05C025")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CF4627FD9063D3659D694FAC010EF2273C0")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CF86271D108372618D18FA3DF16F32A6FD5DD1F1E17805E3BFD8600D62A5D9867EE6868CC003B3A10")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CEF646996193D3B03DF95E9C610EA2468DCDE060E0295")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CEB7D62DD193D3B03E1CFBF8346AC7E2D9AD00311")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CE66F6EC91E223F59CC94E2C051FA2173D6D01F")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CFD6B62C80328351ED0D5EBC61EF02C6EDBDE07")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CEF6861CC0F2A7A05D194F9D11BF52478D1")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CF86271D90F243519DD9EA3C610F2397FD8DE1211")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CF86271D90F243519DD9EA3C610F2397FD8DE1211029A422B")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3851D570F36571960A3C3005D192E99A07ED226FD1D55D131C854339F4C401C1")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CEF6672CA02397A04CB99FEC00DFC3979")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CE66664D018223B19D9D5F9D112ED3F73DBC5011F1F99413DF2CA")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CFD6A77D0042035049093E4D01AF0346EDBDE07")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CFD6A77D0042035049093E4D01AF0346EDBDE071B1690453DFD")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CFA6875D5123A3959D692E9D10DF22268E4C316171B835A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CFA6875D5123A3959D692E9D10DF22268")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CF26874D01E343B02909AE3D00DF224789AC206")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CF26874D01E343B02909AE3D00DF224789AC20654179A5E2CFD")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CF76872CB033B3F13CB8FF9D551EE386CD1C306091784")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CE86F6ECA0F223505CA82A3C70AED286EC1C21608")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CE5626BD4042531049088F8")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CE86877D2043A3A00CBD5E0D518F43E77")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CF76872CB033B3F13CB8FF9D551EF2271D9D01D1B159345")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CF76872CB033B3F13CB8FF9D551EF2271D9D01D1B15934576F4C107D632479E")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CF86E6AD705243D13DB94A3D80AFE2665C4D007191A9345")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CFF6F62D41B272759D29AEEDF06ED2C68D7D9")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CEE666ADC193D3D13909AFDC40EE82C6ED5DF07131C93")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CFD6963CA043B3059C89EE3D016F32A32D6D81F161B985076D1C625C32C76926EF06E69DF38372601D798E89A3CD20452")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CFF6F62D41B272759D28EEEDF06ED2C68D7D91608")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CEE666ADC193D3D13909AFDC40EE82C6ED5DF07131C93472AF7")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CFD6963CA043B3059CD8EFDD10DE83E79C6")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("355BD565F5736FCD097C2201DCC9BD824FB3207DD3D80011")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("355BD565F5736FCD097C2201DCC9BD824FB3207DD3D800115C9A5E2CFD")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("33469C2CF16268CF08332059DB9FF5C410EE28789ADC12141391522A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("33469C2CF07477D718373059D39AE3D518F83F")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("285B8B2CFF6669C102377A13CC9EECD913FC23789ADC12141391522A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3151D575F96E74D01E7C310FCE")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CFD6963CA043B3059C89EE3D016F32B")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("315B9E2CEF6F6EC21E392159CC9EE9DD0DF82E68C7C51C08139152")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CE87469DF453A3D13DB96F4D50FED2175C7C5")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5AD565F9626CCC0A3C3359CE89E4C21EFE346FC4D0101F")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CFA687F8A083D30129096E0D9")),
    };

    /**
     * This array has zero length, so this single instance has no slots to change and can be shared
     * by any reader.
     */
    public static final String[] EMPTY_STRINGS = new String[]{};
}
