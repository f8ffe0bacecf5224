// Stands in for the consent platform's (UMP) OnConsentInfoUpdateSuccessListener.
package consent;

public interface ConsentSuccessListener {
    void onConsentInfoUpdateSuccess();
}
