// Stand-in for app.startup.config.InitConfig, the configuration of an app-startup library that no registry serves
// (the app only builds an empty configuration). A plain stand-in: the built configuration holds nothing.
package app.startup.config;

public class InitConfig {

    private InitConfig() {
    }

    public static class InitConfigBuilder {

        public InitConfig build() {
            return new InitConfig();
        }
    }
}
