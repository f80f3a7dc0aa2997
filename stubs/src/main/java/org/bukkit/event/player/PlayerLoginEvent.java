// Stand-in for Bukkit's PlayerLoginEvent (the host server's API); not Bukkit's code.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent {
	/**
	 * Only two results exist in this stub; Bukkit's enum also has KICK_FULL, KICK_BANNED and
	 * KICK_WHITELIST.
	 */
	public enum Result {
		ALLOWED, KICK_OTHER
	}

	private final Player player;
	private Result result = Result.ALLOWED;
	private String kickMessage = "";

	public PlayerLoginEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public String getKickMessage() {
		return kickMessage;
	}

	public void setKickMessage(String message) {
		kickMessage = message;
	}

	public void disallow(Result result, String message) {
		this.result = result;
		kickMessage = message;
	}
}
