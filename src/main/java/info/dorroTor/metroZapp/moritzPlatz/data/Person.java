package info.dorroTor.metroZapp.moritzPlatz.data;

/**
 * Person is compared by reference, since equals is not overridden.
 */
public final class Person {
    public final String name;

    Person(String name) {
        this.name = name;
    }

}
