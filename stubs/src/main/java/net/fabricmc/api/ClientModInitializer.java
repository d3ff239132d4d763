package net.fabricmc.api;

/** Stand-in for Fabric Loader's client entrypoint type. */
public interface ClientModInitializer {
    /** Called once by the loader when the client starts. */
    void onInitializeClient();
}
