// Stand-in for app.startup.config.AppInitializer, the entry point of an app-startup library that no registry
// serves. A plain stand-in: it keeps the configuration it is initialised with; there are no startup tasks to run.
package app.startup.config;

public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private InitConfig config;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(InitConfig config) {
        this.config = config;
    }
}
