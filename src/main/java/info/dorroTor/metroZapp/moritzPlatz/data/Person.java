/*
 * Holds a person's name, which DataLoader uses to match media entries.
 */
package info.dorroTor.metroZapp.moritzPlatz.data;

import java.io.Serializable;

public final class Person implements Serializable {
    public final String name;

    Person(String name) {
        this.name = name;
    }

}
