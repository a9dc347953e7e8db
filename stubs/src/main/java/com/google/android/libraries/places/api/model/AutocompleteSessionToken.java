// Stand-in for the Places SDK's AutocompleteSessionToken (com.google.android.libraries.places:places), which no
// registry here serves; see net/PlacesClient.java. A token only marks one search session.
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {
    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
