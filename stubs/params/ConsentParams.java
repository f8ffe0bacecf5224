// Stands in for the consent platform's (UMP) ConsentRequestParameters.
package params;

public final class ConsentParams {
    public boolean underAge;
    public Object debugSettings;
    public String appId;
}
