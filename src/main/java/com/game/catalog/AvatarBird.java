/*
 * Fixed catalog of three avatar birds, keyed by id in AVATARS and filled once by the static
 * initializer through create; offsets grow by 100 per id.
 */
package com.game.catalog;

import com.badlogic.gdx.utils.IntMap;

public class AvatarBird {
	public int id;
	public int offset;
	public String textureName;
	
	public static IntMap<AvatarBird> AVATARS;
	static {
		AVATARS = new IntMap<AvatarBird>();
		AVATARS.put(1, create(1, 0, "avatar_bird1"));
		AVATARS.put(2, create(2, 100, "avatar_bird2"));
		AVATARS.put(3, create(3, 200, "avatar_bird3"));
	}
	public static AvatarBird create(int id, int offset, String textureName) {
		AvatarBird bird = new AvatarBird();
		bird.id = id;
		bird.offset = offset;
		bird.textureName = textureName;
		return bird;
	}
}
