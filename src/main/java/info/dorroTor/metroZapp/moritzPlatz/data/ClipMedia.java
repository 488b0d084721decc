package info.dorroTor.metroZapp.moritzPlatz.data;

import java.io.Serializable;

/**
 * Media entry of a person for a place that carries several clips as pairs of titles and links.
 */
public final class ClipMedia extends PlaceLink implements Serializable {
    public final String[] clipTitles;
    public final String[] clipUrls;

    /**
     * clipTitles[k] belongs to clipUrls[k]. DataLoader always builds both arrays with the same
     * length, one entry per clip.
     */
    ClipMedia(Person person, String placeName, String mediaTitle, String[] clipTitles, String[] clipUrls) {
        super(person, placeName, mediaTitle);
        this.clipTitles = clipTitles;
        this.clipUrls = clipUrls;
    }
    
}
