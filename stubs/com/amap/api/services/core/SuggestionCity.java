// Stand-in for the AMap search SDK (com.amap.api.services.core.SuggestionCity): a city the POI
// search suggests when the keyword is found elsewhere. The stand-in search answers with the
// matches of every city (those of the asked city first), so it suggests none.
package com.amap.api.services.core;

public class SuggestionCity {
}
