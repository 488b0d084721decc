package info.dorroTor.metroZapp.moritzPlatz.data;

import java.io.Serializable;

/**
 * Media entry of a person for a place that carries several clips as pairs of image name and caption.
 */
public final class ClipMedia extends PlaceLink implements Serializable {
    public final String[] imageNames;
    public final String[] captions;

    /**
     * imageNames[k] belongs to captions[k]. DataLoader always builds both arrays with the same
     * length, one entry per clip.
     */
    ClipMedia(Person person, String placeName, String mediaTitle, String[] imageNames, String[] captions) {
        super(person, placeName, mediaTitle);
        this.imageNames = imageNames;
        this.captions = captions;
    }
    
}
