package com.meltadex.android.util.Regex;

public class StateValidator extends RegexValidator {

    public StateValidator() {
        super(regex);
    }

    public StateValidator(boolean isCaseSensitive) {
        super(regex, isCaseSensitive);
    }

    private static final String regex = "^(A[KLRZ]|C[AOT]|D[CE]|FL|GA|HI|I[ADLN]|K[SY]|LA|M[ADEINOST]|N[CDEHJMVY]|O[HKR]|PA|RI|S[CD]|T[NX]|UT|V[AT]|W[AIVY])$";
    private static final String hintString = "Please enter a two letter US state code (e.g. CA)";
    private static final String errorHintString = "Please enter a valid two letter US state code in capitals (e.g. CA or NY)";

    @Override
    public String getHintString() {
        return hintString;
    }

    @Override
    public String getErrorHintString() {
        return errorHintString;
    }
}
