/*
 * Checks proposed nicks; isValidName accepts only ASCII letters, digits and underscore, so an
 * empty name passes and length is left to the caller.
 */
package me.welmetec.fake;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NameValidator {

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
                    "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
                    Pattern.CASE_INSENSITIVE);

    public static boolean isValidName(String name) {
        String allowed = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        for (char c : name.toCharArray()) {
            if (!allowed.contains(c + "")) return false;
        }
        return true;
    }

    private static boolean isEmail(String emailStr) {
        Matcher matcher = EMAIL_PATTERN.matcher(emailStr);
        return matcher.find();
    }
}
