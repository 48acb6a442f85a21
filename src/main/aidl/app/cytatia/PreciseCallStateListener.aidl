package app.cytatia;

import android.os.Bundle;

interface PreciseCallStateListener {
    oneway void OnCustPreciseCallStateChanged(in Bundle bundle);
}
