/*
 * Reads string arrays from the app's resources into static lists of persons, places and media
 * entries, derives flag strings telling which person has media at which place, and copies listed
 * asset files into the app's external files directory. The constructor clears the lists and then
 * runs the steps in a fixed order. Persons come first, because loadMedia looks persons up by name.
 * Media come before the matrices, because buildMatrices indexes persons and the place names that
 * loadMedia collected. Data lives only in these static fields, and the static getters hand out the
 * shared lists and arrays themselves.
 */
package info.dorroTor.metroZapp.moritzPlatz.data;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Log;

import info.dorroTor.metroZapp.moritzPlatz.R;
import info.dorroTor.metroZapp.moritzPlatz.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads, creates and holds data displayed through the UI.
 * Data is stored in a Cache (i.e. no preferences and no SQL)
 * Also reads arrays to generate video player data, selection strings and coordinates
 */
public final class DataLoader {

    /**
     * Place objects in resource order, so index i matches entry i of the place arrays read in
     * loadPlaces.
     */
    private static final List places = new ArrayList();
    /**
     * One Person per entry of R.array.person, in that order; these indices pick the rows of
     * personMatrix and the columns of placeMatrix.
     */
    private static final List persons = new ArrayList();
    /**
     * MediaItem and ClipMedia entries in the order of R.array.media; buildMatrices reads each as a
     * PlaceLink.
     */
    private static final List media = new ArrayList();
    /**
     * Two-line labels, person name then place name, joined by a newline.
     */
    private static final List personPlaceLabels = new ArrayList();
    /**
     * Distinct place names in order of first appearance in the media entries; this order, not the
     * order of places, indexes the matrices.
     */
    private static final List placeNames = new ArrayList();
    private final String logTag;
    private final MainActivity mainActivity;
    private final Resources resources;
    private final String packageName;
    /**
     * Entry k is the flag string of persons.get(k), with one character per place name.
     */
    private static String[] personMatrix;
    /**
     * Entry k is the flag string of placeNames.get(k), with one character per person.
     */
    private static String[] placeMatrix;

    public DataLoader(Activity activity) {

        this.logTag = "DataLoader: ";

        this.mainActivity = (MainActivity) activity;
        this.resources = activity.getResources();
        this.packageName = activity.getPackageName();

        // The lists are static, so without clearing them a second DataLoader would append a second
        // copy of every entry.
        persons.clear();
        places.clear();
        media.clear();
        personPlaceLabels.clear();
        placeNames.clear();

        loadPersonPlaces();
        loadPlaces();
        loadMedia();
        buildMatrices();
        copyMapFiles();

    }

    public static List getPlaces(){
        return places;
    }

    /**
     * Copies one asset to destination + toFileName through an 8 KiB buffer. destination must end
     * with a separator, since the two names are joined as plain strings. A target that already
     * exists is left untouched, so each file is copied once across starts.
     */
    private void copyAssetToStorage(String fromFileName, String toFileName, String destination) {
        File dir = new File(destination);
        // The non-short-circuit | runs both calls; the copy goes ahead if the directory exists or
        // could be created, otherwise nothing happens.
        if (dir.exists() | dir.mkdirs()) {
            InputStream fis = null;
            AssetManager assets = mainActivity.getAssets();
            OutputStream fos = null;
            File ft;
            byte[] buffer;
            ft = new File(destination + toFileName);
            if (ft.exists()) return;
            try {
                fis = assets.open(fromFileName);
                fos = new FileOutputStream(ft);

                buffer = new byte[1024 * 8];
                int lengthRead;
                // read returns -1 at the end of the asset; only the bytes actually read are
                // written, since the last chunk is usually shorter than the buffer.
                while ((lengthRead = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, lengthRead);
                }

                fis.close();
                fos.flush();
                fos.close();

            } catch (IOException e) {
                // A failed copy is logged, its streams are closed and its partial target is deleted, so
                // the next start copies it again. copyMapFiles goes on with the next file.
                Log.e(logTag, "copyFileFromAssetsToSDCard");
                try {
                    if (fis != null) fis.close();
                    if (fos != null) fos.close();
                } catch (IOException closeFailed) {
                    Log.e(logTag, "copyFileFromAssetsToSDCard: close");
                }
                ft.delete();
            }

        }
    }

    public static List getMedia(){
        return media;
    }

    public static List getPersonPlaceLabels() {
        return personPlaceLabels;
    }

    public static List getPlaceNames() {
        return placeNames;
    }

    public static String[] getPlaceMatrix() {
        return placeMatrix;
    }

    public static String[] getPersonMatrix() {
        return personMatrix;
    }


    /**
     * R.array.person and R.array.place are read as parallel arrays, so label i joins person i with
     * place i, for example a person entry and a place entry giving the label person, newline,
     * place.
     */
    private void loadPersonPlaces() {
        String[] array_person = resources.getStringArray(R.array.person);
        String[] array_place = resources.getStringArray(R.array.place);

        if (array_person.length != array_place.length) {
            Log.e(logTag, "Array sizes for PersonPlace not equal");
        }

        String labels[] = new String[array_person.length];
        for (int i = 0; i < array_person.length; i++) {
            labels[i] = array_person[i] + "\n" + array_place[i];
        }
        personPlaceLabels.addAll(Arrays.asList(labels));

        // A name listed twice yields two Person objects; loadMedia links media to the first of
        // them.
        for (String tempPerson : array_person) {
            persons.add(new Person(tempPerson));
        }

    }

    /**
     * Reads six parallel arrays: one label, text, video link and image name per place, and two
     * selection strings and two coordinate values per place.
     */
    private void loadPlaces() {
        String[] array_mapLabel = resources.getStringArray(R.array.mapplace);
        String[] array_text = resources.getStringArray(R.array.placetext);
        String[] array_video = resources.getStringArray(R.array.videolink);
        String[] array_selection = resources.getStringArray(R.array.selection);
        String[] array_imageRes = resources.getStringArray(R.array.image);
        String[] array_coordinate = resources.getStringArray(R.array.latlon);

        if (array_mapLabel.length != array_text.length || array_text.length != array_video.length
                || array_video.length * 2 != array_selection.length || array_selection.length != array_imageRes.length * 2
                || array_imageRes.length * 2 != array_coordinate.length) {
            Log.e(logTag, "Array sizes for PersonPlace not equal");
        }

        // coordinates are stored in pairs, the second value of a pair is passed first
        for (int i = 0; i < array_text.length; i++) {
            // For place i = 1, selection entries 2 and 3 are used, and coordinate 3 goes in as
            // latitude and 2 as longitude of mapsforge's LatLong(latitude, longitude). The image
            // name is resolved to a drawable id in this package, and Android gives 0 when none
            // matches.
            places.add(new Place(array_mapLabel[i], array_text[i],
                    array_video[i],
                    new String[] {array_selection[2 * i],
                        array_selection[2 * i + 1]},
                    resources.getIdentifier(array_imageRes[i], "drawable", packageName),
                    new org.mapsforge.core.model.LatLong(Double.valueOf(array_coordinate[i * 2 + 1]),
                                Double.valueOf(array_coordinate[i * 2 ]))));
        }


    }

    /**
     * Each entry of R.array.media refers to its own string array. Each one becomes a MediaItem or
     * a ClipMedia and adds its place name to placeNames if that name is new.
     */
    private void loadMedia() {
        // each entry of R.array.media: person, place, media title, then optional pairs of image name and caption
        TypedArray mediaIds = resources.obtainTypedArray(R.array.media);
        String[][] mediaEntries = new String[mediaIds.length()][];
        for (int i = 0; i < mediaEntries.length; i++) {
            // getResourceId returns the default 0 when the entry holds no resource reference.
            int id = mediaIds.getResourceId(i, 0);
            if (id > 0) mediaEntries[i] = resources.getStringArray(id);
            else Log.e(logTag, "Error when reading strings from R");
            Person person = null;
            String tempName = mediaEntries[i][0];
            // Linear search by name; the first Person with an equal name wins.
            for (Person tempPerson : (List<Person>) persons) {
                if (tempPerson.name.equals(tempName)) {
                    person = tempPerson;
                    break;
                }
            }
            if (person == null) {
                Log.e(logTag, "Error when trying to find person in personPlaces");
            }
            tempName = mediaEntries[i][1];

            // contains compares strings with equals, so each place name is kept once, in
            // first-seen order.
            if (!placeNames.contains(tempName)) placeNames.add(tempName);

            String mediaTitle = mediaEntries[i][2];

            // Exactly three fields means the entry carries no clips.
            if (mediaEntries[i].length == 3) {
                media.add(new MediaItem(person, tempName, mediaTitle));
            } else {
                // Example: 7 fields give size 4, so two clips, with image names at 3 and 5 and captions at
                // 4 and 6.
                int size = mediaEntries[i].length - 3;
                String[] imageNames = new String[size / 2];
                String[] captions = new String[size / 2];
                for (int j = 0; j < size; j += 2) {
                    imageNames[j / 2] = mediaEntries[i][3 + j];
                    captions[j / 2] = mediaEntries[i][4 + j];
                }
                media.add(new ClipMedia(person, tempName, mediaTitle, imageNames, captions));
            }
        }
        // recycle releases the TypedArray, which must not be used after this call.
        mediaIds.recycle();

    }

    /**
     * Copies the asset named at index i of R.array.sourcefilenames to the name at index i of
     * R.array.destinationfilenames, inside the app's external files directory.
     */
    private void copyMapFiles() {
        String[] fromFiles = resources.getStringArray(R.array.sourcefilenames);
        String[] toFiles = resources.getStringArray(R.array.destinationfilenames);
        if (fromFiles.length != toFiles.length) {
            Log.e(logTag, "provideMapData: names for source and destination files unequally distributed");
        }
        String dest = mainActivity.getExternalFilesDir(null) + "/";
        for (int i = 0; i < fromFiles.length; i++) {
            copyAssetToStorage(fromFiles[i], toFiles[i], dest);
        }
    }

    /**
     * Builds one string of '0'/'1' flags per place (one flag per person) and one per person
     * (one flag per place), marking which person has media at which place.
     */
    private static void buildMatrices() {
        int personsCount = persons.size();
        int placesCount = placeNames.size();
        placeMatrix = new String[placesCount];
        personMatrix = new String[personsCount];
        int[][] placeMatNum = new int[placesCount][personsCount];
        int[][] personMatNum = new int[personsCount][placesCount];
        // indexOf on persons compares by identity, because Person does not override equals, so
        // each entry maps to the exact Person object that loadMedia attached. Several media of one
        // person at one place still set a single 1.
        for (Object mediaTmpO : media) {
            PlaceLink mediaTmp = (PlaceLink) mediaTmpO;
            int person = persons.indexOf(mediaTmp.person);
            int place = placeNames.indexOf(mediaTmp.placeName);
            placeMatNum[place][person] = 1;
            personMatNum[person][place] = 1;
        }
        char[][] placeMatChar = new char[placeMatNum.length][placeMatNum[0].length];
        for (int i = 0; i < placeMatNum.length; i++) {
            for (int j = 0; j < placeMatNum[0].length; j++) {
                // Adding 48, the character code of '0', turns each 0 or 1 into '0' or '1'.
                // Example: with persons A, B and C and one media entry of B at the first place
                // name, placeMatrix[0] is "010".
                placeMatChar[i][j] += 48 + placeMatNum[i][j];
            }
            placeMatrix[i] = String.valueOf(placeMatChar[i]);
        }

        // The same conversion on the transposed table: one row per person, one column per place
        // name, so in that example personMatrix[1] begins with '1'.
        char[][] personMatChar = new char[personMatNum.length][personMatNum[0].length];
        for (int i = 0; i < personMatNum.length; i++) {
            for (int j = 0; j < personMatNum[0].length; j++)
                personMatChar[i][j] += 48 + personMatNum[i][j];
            personMatrix[i] = String.valueOf(personMatChar[i]);
        }
    }


}
