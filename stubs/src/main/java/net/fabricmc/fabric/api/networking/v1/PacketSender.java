// Stand-in for Fabric API's PacketSender; the stand-in host hands none in.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
