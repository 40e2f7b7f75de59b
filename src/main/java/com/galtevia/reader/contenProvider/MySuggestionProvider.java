/*
 * Saves recent search queries for the search box's suggestions under a fixed authority, storing
 * the query text only.
 */
package com.galtevia.reader.contenProvider;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {

	public MySuggestionProvider() {
		setupSuggestions("com.galtevia.contenProvider.MySuggestionProvider", DATABASE_MODE_QUERIES);
	}
}
