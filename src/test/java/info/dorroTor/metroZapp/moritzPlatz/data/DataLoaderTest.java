/*
 * Builds a second DataLoader on the running activity and checks the shared lists it fills: 11
 * person-place labels, 13 media entries with their clips and captions, and two flag matrices
 * between persons and place names. It also checks that a media entry serializes together with its
 * person. The two matrices are transposes of each other: place row 1, 11100000000, flags persons 0
 * to 2, and person rows 0 to 2 each flag place 1.
 */
package info.dorroTor.metroZapp.moritzPlatz.data;

import info.dorroTor.metroZapp.moritzPlatz.AppTestBase;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** DataLoader: the labels, media and matrices that the lists, the map and the media view read. */
public class DataLoaderTest extends AppTestBase {

	@Test
	public void loaderBuildsLabelsMediaAndMatrices() throws Exception {
		// A second loader on the started app clears and refills the shared lists.
		new DataLoader(activity);
		// The sizes match those StartTest sees, which shows the second loader replaced the lists
		// rather than appending to them.
		List labels = DataLoader.getPersonPlaceLabels();
		assertEquals(11, labels.size());
		assertEquals("Clara Reiss\nehemals Modulor\nGneisenaustraße", labels.get(2));
		List media = DataLoader.getMedia();
		// 13 media against 11 labels, so there is not exactly one medium per label.
		assertEquals(13, media.size());
		assertTrue(media.get(0) instanceof MediaItem);
		// Index 2 must be a ClipMedia; the cast throws otherwise.
		ClipMedia clara = (ClipMedia) media.get(2);
		assertEquals("Clara Reiss", clara.person.name);
		assertEquals("Modulor", clara.placeName);
		assertEquals("audio_1.m4a", clara.mediaPath);
		assertArrayEquals(new String[] {"clip_1", "clip_2"}, clara.imageNames);
		assertArrayEquals(new String[] {"Der alte Laden", "Der Umzug"}, clara.captions);
		// The entry at index 5 has a single caption, so the length of the caption arrays varies
		// per entry.
		assertArrayEquals(new String[] {"Mittag im Garten"}, ((ClipMedia) media.get(5)).captions);
		// an entry is serializable with its person
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Fails with NotSerializableException if the entry or its person is not Serializable.
		new ObjectOutputStream(bytes).writeObject(clara);
		ClipMedia copy = (ClipMedia) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("Clara Reiss", copy.person.name);
		// one string per place name, one flag per person
		assertArrayEquals(new String[] {"10000000000", "11100000000", "00011000000", "00001000000",
				"00000100000", "00000010000", "00000001000", "00000000100", "00000000010", "00000000001"},
				DataLoader.getPlaceMatrix());
		// one string per person, one flag per place name
		assertArrayEquals(new String[] {"1100000000", "0100000000", "0100000000", "0010000000",
				"0011000000", "0000100000", "0000010000", "0000001000", "0000000100", "0000000010",
				"0000000001"}, DataLoader.getPersonMatrix());
	}
}
