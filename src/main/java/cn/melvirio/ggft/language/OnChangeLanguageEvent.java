/*
 * Holds a language code in a mutable public field, set once at construction.
 */
package cn.melvirio.ggft.language;

public class OnChangeLanguageEvent {

    public int languageType;

    public OnChangeLanguageEvent(int languageType) {
        this.languageType = languageType;
    }
}
