package com.almebex.picture.textinput;

public class TextLengthCalculator {

    public TextLengthCalculator() {
    }

    // ASCII characters count as half, all others as one
    public static long computeTextLength(CharSequence text) {
        double length = 0.0;
        for (int i = 0; i < text.length(); i++) {
            char chr = text.charAt(i);
            // Chars 0 and 127 count as one. Example: "abc" is 1.5, rounded to 2.
            length += chr > 0 && chr < 127 ? 0.5d : 1.0d;
        }
        return Math.round(length);
    }
}
