/*
 * A media entry with no clips, which DataLoader builds from three-field entries.
 */
package info.dorroTor.metroZapp.moritzPlatz.data;

import java.io.Serializable;

final class MediaItem extends PlaceLink implements Serializable {

    MediaItem(Person person, String placeName, String mediaTitle) {
        super(person, placeName, mediaTitle);
    }

}
