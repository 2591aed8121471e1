/*
 * Checks an e-mail address by trimming it and matching the whole text against one anchored
 * pattern; null is refused before any match.
 */
package com.pelderel.tajweedmasjid.utill;

import java.util.regex.Pattern;

/**
 * Checks the form of an e-mail address: a local part, one "@", and a domain with a dot.
 */
public class EmailValidator {

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isValid(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }
}
