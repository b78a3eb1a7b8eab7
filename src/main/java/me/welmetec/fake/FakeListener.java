/*
 * Registers a join listener that reapplies a player's stored fake nick through NmsBridge and sends
 * holders of trc.updater a notice when Updater.latestVersion holds a value.
 */
package me.welmetec.fake;

import me.welmetec.fake.bukkit.Bukkit;
import me.welmetec.fake.bukkit.Updater;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public final class FakeListener implements Listener {

    public static void makeListeners() {
        org.bukkit.Bukkit.getPluginManager().registerEvents(new FakeListener(), Bukkit.getInstance());
    }

    @EventHandler(priority = EventPriority.LOWEST)
    private static void onPlayerJoin(PlayerJoinEvent evt) {
        Player p = evt.getPlayer();
        // The handler runs at LOWEST priority, which Bukkit calls first, so the fake name is in
        // place before handlers at higher priorities see the join.
        if (Bukkit.isFake(p)) NmsBridge.applyName(p, Bukkit.getFake(p));
        // Any non-empty latestVersion is shown as the newer version; an empty one sends nothing.
        if (p.hasPermission("trc.updater") && !Updater.latestVersion.isEmpty()) {
            p.sendMessage("§6[TFake] §aO plugin não está em sua última versão (" + Updater.latestVersion + ").");
        }
    }

}
