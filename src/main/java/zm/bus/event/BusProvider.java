package zm.bus.event;

import com.squareup.otto.Bus;

/**
 * The app-wide Otto bus. Events are posted and delivered on the main thread.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }
}
