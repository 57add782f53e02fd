// Stand-in for the Fabric SDK's Kit base class (the real SDK is not available here). Sends nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
