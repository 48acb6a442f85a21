package app.cytatia;

interface PreciseCallStateListener {
    oneway void OnCustPreciseCallStateChanged(in Bundle bundle);
}
