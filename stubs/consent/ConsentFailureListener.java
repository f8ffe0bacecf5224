// Stands in for the consent platform's (UMP) OnConsentInfoUpdateFailureListener.
package consent;

public interface ConsentFailureListener {
    void onConsentInfoUpdateFailure(ConsentFormError error);
}
