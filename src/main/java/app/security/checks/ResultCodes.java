/*
 * Holds eight Integer constants that are all null, so any code reading them must handle null
 * instead of unboxing them.
 */
package app.security.checks;

public final class ResultCodes {

    public final static Integer codeA = null;

    public final static Integer codeB = null;

    public final static Integer codeC = null;

    public final static Integer codeD = null;

    public final static Integer codeE = null;

    public final static Integer codeF = null;

    public final static Integer codeG = null;

    public final static Integer codeH = null;

}
