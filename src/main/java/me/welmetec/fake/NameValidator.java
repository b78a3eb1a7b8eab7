package me.welmetec.fake;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NameValidator {

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
                    "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
                    Pattern.CASE_INSENSITIVE);

    public static boolean isValidName(String name) {
        String token = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
        for (char c : name.toCharArray()) {
            if (!token.contains(c + "")) return false;
        }
        return true;
    }

    private static boolean isEmail(String emailStr) {
        Matcher matcher = EMAIL_PATTERN.matcher(emailStr);
        return matcher.find();
    }
}
