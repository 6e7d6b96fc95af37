/*
 * Stores the chosen app language as four separate Shared values, code, id, name and image, written
 * in that order; nothing is read back here.
 */
package com.zaldelix.handigo.configuration;

import android.content.Context;

import com.zaldelix.handigo.utils.Shared;

public class HandigoAppLanguage {

    public static void saveLanguage(Context context, String code, int languageId, String name, String img) {
        Shared.commitAppLanguage(context, code);
        Shared.commitAppLanguageId(context, languageId);
        Shared.commitAppLanguageName(context, name);
        Shared.commitAppLanguageImg(context, img);
    }
}
