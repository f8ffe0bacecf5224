// Stands in for Firebase Analytics' consent sources; code is the character a consent string
// stores for the source.
package app.dispatch;

public enum ConsentSource {
    UNSET('0'),
    MANIFEST('1'),
    INITIALIZATION('2'),
    API('3'),
    TCF('4');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
