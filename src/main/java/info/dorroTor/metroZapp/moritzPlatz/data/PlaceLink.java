package info.dorroTor.metroZapp.moritzPlatz.data;

import java.io.Serializable;

/**
 * Links a person to a place through a media entry.
 */
public abstract class PlaceLink implements Serializable {
    public String mediaPath;
    public final String placeName;
    public final Person person;

    /**
     * mediaPath starts as the media title and, unlike the other fields, is not final.
     */
    PlaceLink(Person person, String placeName, String mediaTitle) {
        this.mediaPath = mediaTitle;
        this.person = person;
        this.placeName = placeName;
    }
}
