/*
 * Describes one game-center game, built from config maps and passed between screens as a
 * Parcelable. loadGames builds one Game for each entry of the GameRecommend config list. The map
 * constructor takes texts either from the map itself or from GameHomeManager's catalog entry, then
 * turns a missing title or URL into an empty string. loadCategories builds four category items
 * from config and sorts them by their Order value. equals and hashCode depend only on packageId.
 */
package com.bravoria.gamecenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.GameHomeManager;
import com.melnovio.theme.personalized.home.GameItem;
import com.melnovio.theme.personalized.home.GamePointsHelper;
import com.melnovio.theme.personalized.home.ItemInfo3;
import com.melnovio.theme.personalized.home.ConfigReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 游戏实体
 */
public class Game implements Parcelable {

	private static final String TAG = Game.class.getSimpleName();

	public String packageId;
	public String title;
	public String oldPlayerMessage;
	public String newPlayerMessage;
	public String oldPlayerTitle;
	public String newPlayerTitle;
	public String oldPlayerButton;
	public String newPlayerButton;

	public String iconUrl;
	public String picUrl;
	public boolean isFarmobi;


	private String gameUrl;

	private int landscape;
	public int defaultCoins;
	public String categories;

	/**
	 * This static list is shared by all instances. Whichever constructor runs first while it is
	 * empty adds the same seven ids, and later constructions leave it unchanged.
	 */
	public static List<String> presetPackages = new ArrayList<>();

	/**
	 * package_id, default_coins and islandscape are required. A missing default_coins or
	 * islandscape fails with a NullPointerException when the value is unboxed, and a missing
	 * package_id fails at the equals check below.
	 */
	private Game(Map<String, Object> map) {

		if (presetPackages.isEmpty()) {
			presetPackages.add("geometry-dash");
			presetPackages.add("dunk-line");
			presetPackages.add("bouncing-beats");
			presetPackages.add("finger-driver");
			presetPackages.add("street-ball-star");
			presetPackages.add("high-jump");
			presetPackages.add("drift-cup-racing");
		}

		packageId = (String) map.get("package_id");
		defaultCoins = (Integer) map.get("default_coins");
		// Landscape is stored as 1 or 0 so that writeToParcel can write it with writeInt.
		landscape = (Boolean) map.get("islandscape") ? 1 : 0;
		// Built-in and preset games take their texts from the config, the others from the game catalog
		if (packageId.equals("lucky") || packageId.equals("slot-casino") || packageId.equals("dice") || packageId.equals("fall-master")||presetPackages.contains(packageId)) {
			title = (String) map.get("title");
			iconUrl = (String) map.get("icon_url");
			picUrl = (String) map.get("pic_url");
			gameUrl = (String) map.get("game_url");

			oldPlayerMessage = (String) map.get("old_player_message");
			newPlayerMessage = (String) map.get("new_player_message");
			oldPlayerTitle = (String) map.get("old_player_title");
			newPlayerTitle = (String) map.get("new_player_title");
			oldPlayerButton = (String) map.get("old_player_button");
			newPlayerButton = (String) map.get("new_player_button");

			isFarmobi = false;
			categories = (String) map.get("categories");
		} else {
			GameItem gameItem = GameHomeManager.findGameInfo(packageId);
			// When the catalog has no entry, every text field stays null here. The checks at the
			// end turn title and the URLs into "", but the player texts and categories stay null.
			if (gameItem != null) {
				String[] categoriesString = gameItem.getStringArray("categories");
				for (String category : categoriesString) {
					// Each category is appended with a trailing comma; ["Arcade","Action"] becomes
					// "Arcade,Action,".
					categories = (categories == null ? "" : categories) + category + ",";
				}
				title = gameItem.getTitle();
				iconUrl = gameItem.getSmallIconUrl();
				picUrl = gameItem.json.optString("large_picture_url", "");
				gameUrl = gameItem.getUrl();

				// findRecallText(false) fills the old-player fields and findRecallText(true) fills
				// the new-player fields.
				oldPlayerMessage = gameItem.findRecallText(false).getMessage();
				oldPlayerTitle = gameItem.findRecallText(false).getTitle();
				oldPlayerButton = gameItem.findRecallText(false).getPlayButton();

				newPlayerMessage = gameItem.findRecallText(true).getMessage();
				newPlayerTitle = gameItem.findRecallText(true).getTitle();
				newPlayerButton = gameItem.findRecallText(true).getPlayButton();

				if(gameItem.getChannel().equals("Farmobi")){//是否是Farmobi渠道的游戏
					isFarmobi = true;
				}
			}

		}


		// After these checks, title, iconUrl, picUrl and gameUrl are never null, whichever branch
		// filled them.
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		if (TextUtils.isEmpty(iconUrl)) {
			iconUrl = "";
		}
		if (TextUtils.isEmpty(picUrl)) {
			picUrl = "";
		}

		if (TextUtils.isEmpty(gameUrl)) {
			gameUrl = "";
		}


	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them, and adding or moving a field
	 * means changing both methods. The preset list is seeded here too, for a process that only
	 * receives games through a parcel.
	 */
	private Game(Parcel in) {

		if (presetPackages.isEmpty()) {
			presetPackages.add("geometry-dash");
			presetPackages.add("dunk-line");
			presetPackages.add("bouncing-beats");
			presetPackages.add("finger-driver");
			presetPackages.add("street-ball-star");
			presetPackages.add("high-jump");
			presetPackages.add("drift-cup-racing");
		}

		packageId = in.readString();
		title = in.readString();

		oldPlayerMessage = in.readString();
		newPlayerMessage = in.readString();
		oldPlayerTitle = in.readString();
		newPlayerTitle = in.readString();
		oldPlayerButton = in.readString();
		newPlayerButton = in.readString();

		iconUrl = in.readString();
		picUrl = in.readString();
		gameUrl = in.readString();
		landscape = in.readInt();
		defaultCoins = in.readInt();
		categories = in.readString();
	}



	//映射MetaData
	public static List<Game> loadGames() {
		List<?> maps = ConfigReader.getList("Application", "GameCenter", "GameRecommend");
		List<Game> games = new ArrayList<>();
		// Each config entry is cast to a Map, so an entry that is not a map fails with a
		// ClassCastException.
		for (int i = 0; i < maps.size(); i++) {
			games.add(new Game((Map) maps.get(i)));
		}
		describeGames(games);
		return games;
	}

	/**
	 * The four fixed tags each read their own BestCategories/<tag> config map. tags, titleIds and
	 * iconIds are parallel arrays, so index a ties a tag to its title string and its icon.
	 */
	public static List<ItemInfo3> loadCategories() {

		String[] tags ={"Sports","Casual","Arcade","Action"};
		int[] titleIds = {R.string.sports, R.string.casual, R.string.arcade, R.string.action};
		int[] iconIds = {R.drawable.category_sports, R.drawable.category_casual, R.drawable.category_arcade, R.drawable.category_action};

		List<ItemInfo3> games = new ArrayList<>();

		for(int a=0;a<4;a++){
			Map<String, ?> categoryObj = ConfigReader.getMap("Application", "GameCenter", "BestCategories", tags[a]);
			int order = (Integer) categoryObj.get("Order");
			ArrayList category = (ArrayList) categoryObj.get("Categories");
			ItemInfo3 itemInfo = new ItemInfo3();
			itemInfo.name = tags[a];
			// The item's x field holds the config Order, count holds the icon drawable id and y
			// holds the title string id.
			itemInfo.x = order;
			itemInfo.tags = category;
			itemInfo.count = iconIds[a];
			itemInfo.y = titleIds[a];

			games.add(itemInfo);
		}

		// The items are sorted by ascending Order. With Sports=3, Casual=1, Arcade=2 and Action=4,
		// the result is Casual, Arcade, Sports, Action.
		Collections.sort(games, new Comparator() {

			@Override
			public int compare(Object t0, Object t1) {
				return ((ItemInfo3) t0).x > ((ItemInfo3) t1).x ? 1 : -1;
			}
		});


		return games;
	}

	/**
	 * Writes one line per game in the form "packageId-title : points", with the points taken from
	 * GamePointsHelper.
	 */
	public static String describeGames(List<Game> list) {
		StringBuilder sb = new StringBuilder();
		for (Game g : list) {
			sb.append(g.packageId)
				.append("-")
				.append(g.title)
				.append(" : ")
				.append(GamePointsHelper.getPoints(g))
				.append("\n");
		}
		return sb.toString();
	}

	/**
	 * The write order must match the read order in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(packageId);
		dest.writeString(title);
		dest.writeString(oldPlayerMessage);
		dest.writeString(newPlayerMessage);
		dest.writeString(oldPlayerTitle);
		dest.writeString(newPlayerTitle);
		dest.writeString(oldPlayerButton);
		dest.writeString(newPlayerButton);
		dest.writeString(iconUrl);
		dest.writeString(picUrl);
		dest.writeString(gameUrl);
		dest.writeInt(landscape);
		dest.writeInt(defaultCoins);
		dest.writeString(categories);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Game> CREATOR = new Creator<Game>() {
		@Override
		public Game createFromParcel(Parcel in) {
			return new Game(in);
		}

		@Override
		public Game[] newArray(int size) {
			return new Game[size];
		}
	};

	@Override
	public String toString() {

		return title
			+ ", " + packageId
			+ ", " + iconUrl
			+ ", " + picUrl
			+ ", " + newPlayerTitle
			+ ", " + oldPlayerTitle
			+ ", " + gameUrl;
	}

	@Override
	public int hashCode() {
		// The hash uses only packageId, which matches equals, so duplicates of one package
		// collapse in sets and maps.
		return packageId.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		return ((Game) obj).packageId.equals(packageId);
	}
}
