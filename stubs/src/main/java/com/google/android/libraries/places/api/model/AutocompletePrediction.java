// Stand-in for the Places SDK's AutocompletePrediction (com.google.android.libraries.places:places), which no registry
// here serves; see net/PlacesClient.java. The primary text is the place's name, the full text "name, address"; the
// style given marks where the query matches.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public class AutocompletePrediction {
    private final String placeId;
    private final String name;
    private final String address;
    private final String query;

    public AutocompletePrediction(String placeId, String name, String address, String query) {
        this.placeId = placeId;
        this.name = name;
        this.address = address;
        this.query = query;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(name, matchStyle);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return styled(name + ", " + address, matchStyle);
    }

    private SpannableString styled(String text, CharacterStyle matchStyle) {
        SpannableString s = new SpannableString(text);
        int at = text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
        if (matchStyle != null && at >= 0 && !query.isEmpty()) {
            s.setSpan(CharacterStyle.wrap(matchStyle), at, at + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
