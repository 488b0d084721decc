/*
 * Immutable data for one place, built by DataLoader from parallel resource arrays: label, text,
 * video link, selection strings, drawable id and coordinates.
 */
package info.dorroTor.metroZapp.moritzPlatz.data;

/**
 * Holding info for place - is related to media objects
 */

public final class Place {
    public final String name;
    public final String text;
    public final int imageResId;
    public final String videoLink;
    public final org.mapsforge.core.model.LatLong latLng;
    /**
     * DataLoader passes two entries, taken from consecutive positions of R.array.selection.
     */
    public final String[] selection;


    Place(String name, String text, String videoLink, String[] selection, int imageResId, org.mapsforge.core.model.LatLong latLng) {
        this.name = name;
        this.text = text;
        this.videoLink = videoLink;
        this.selection = selection;
        this.imageResId = imageResId;
        this.latLng = latLng;
    }

}
