package app.auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;

/** One call on the service, built afresh for each run. */
interface ApiOperation<ClientT extends Api.AnyClient, ResultT> {
    TaskApiCall<ClientT, ResultT> buildTask();

    /** The same operation, set to run again over the legacy calls. */
    ApiOperation<ClientT, ResultT> forRetry();

    /** Asks for no feature check (the client on the app's own module). */
    void disableFeatures();
}
