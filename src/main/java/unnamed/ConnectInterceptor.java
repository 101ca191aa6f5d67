package unnamed;

/**
 * Obtains a connection for the request and proceeds down the chain. Requests other than GET
 * get extensive health checks on the connection.
 */
public final class ConnectInterceptor implements EffectProvider {
    public final HttpClient client;

    public ConnectInterceptor(HttpClient client) {
        this.client = client;
    }

    @Override
    public Effect createEffect(EffectController chain) {
        // The chain must be a RealInterceptorChain, otherwise the cast throws.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        EffectSettings request = realChain.c();
        rt exchange = realChain.k();
        // equals is case-sensitive; any method other than exactly "GET" turns on extensive checks.
        boolean doExtensiveHealthChecks = !request.g().equals("GET");

        return realChain.j(request, exchange, exchange.h(client, chain, doExtensiveHealthChecks), exchange.c());
    }
}
