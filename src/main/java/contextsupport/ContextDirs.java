package contextsupport;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;

public final class ContextDirs {
    private ContextDirs() {
    }

    /**
     * The app's directory that backups leave out.
     */
    public static File noBackupFilesDir(Context context) {
        return ContextCompat.getNoBackupFilesDir(context);
    }
}
