package app.auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import tasks.Deferred;
import tasks.Deferreds;

/**
 * Submits operations once the clients are loaded: on the Play services module client when there is
 * one, else on the app's own module, where the operation skips the feature check.
 */
abstract class ApiClientBase<O extends AuthOptionsBase> {

    abstract Future<LoadedClients<O>> createFuture();

    final <A extends Api.AnyClient, R> Deferred<R> submitRead(ApiOperation<A, R> operation) {
        return submit(operation, false);
    }

    final <A extends Api.AnyClient, R> Deferred<R> submitWrite(ApiOperation<A, R> operation) {
        return submit(operation, true);
    }

    private <A extends Api.AnyClient, R> Deferred<R> submit(ApiOperation<A, R> operation, boolean write) {
        LoadedClients<O> clients;
        try {
            clients = createFuture().get();
        } catch (ExecutionException e) {
            return Deferreds.failed(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Deferreds.failed(e);
        }
        GoogleApi<O> client = clients.moduleClient != null ? clients.moduleClient : clients.localClient;
        if (client.getApiOptions().useFallback) {
            operation.disableFeatures();
        }
        return Deferreds.from(write ? client.doWrite(operation.buildTask()) : client.doRead(operation.buildTask()));
    }
}
