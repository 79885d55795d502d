/*
 * Holds one parsed conversion as text fields with plain getters. Nothing here computes or checks
 * the amounts.
 */
package mms;

/**
 * A unit or currency conversion: both sides with their codes, symbols and units, the amount asked
 * about, its converted amount and the converted amount of the reverse direction.
 */
public class ConversionData {
    /**
     * Null until something assigns it, and every value is read through this object.
     */
    public Result result;

    public static class Result {
        public String fromCode;
        public String fromSymbol;
        public String fromUnit;
        /**
         * Amounts stay strings, so their formatting is kept as received and any arithmetic needs
         * parsing first.
         */
        public String fromAmount;
        public String toCode;
        public String toSymbol;
        public String toUnit;
        public String toAmount;
        public String reverseAmount;

        public String getFromCode() {
            return fromCode;
        }

        public String getFromSymbol() {
            return fromSymbol;
        }

        public String getFromUnit() {
            return fromUnit;
        }

        public String getFromAmount() {
            return fromAmount;
        }

        public String getToCode() {
            return toCode;
        }

        public String getToSymbol() {
            return toSymbol;
        }

        public String getToUnit() {
            return toUnit;
        }

        public String getToAmount() {
            return toAmount;
        }

        public String getReverseAmount() {
            return reverseAmount;
        }
    }
}
