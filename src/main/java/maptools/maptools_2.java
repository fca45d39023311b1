/*
 * Builds pieces of a city in a Bukkit world by turning player commands into console fill and
 * setblock commands: floored city blocks, roads, turns, crossroads, parks, car parks, multi-storey
 * buildings, trees, lights, spawners and loot chests. onCommand dispatches on the command name,
 * and most cases first call setstart to anchor the shared fields bx/by/bz to the block under the
 * player. A builder then calls startmove to shift that anchor half a city block (16) in the given
 * direction, so the 33x33 plot starts at the player's edge. floor, ceil and the line helpers all
 * read the shared by, so builders that raise by must put it back. Some builders restore bx/bz to
 * the anchor afterwards and others leave them at the plot center; cx/cy/cz keep the last moved
 * center for blockmove.
 */
package maptools;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class maptools_2 extends JavaPlugin implements Listener {

	/**
	 * Every builder measures from this anchor. by is the Y of the block under the player's feet,
	 * so floors are drawn in that layer and rooms rise from by+1.
	 */
	private int bx=0; // start position
	private int by=0;
	private int bz=0;
	/**
	 * Only startmove writes these, so they hold the center of the last plot a command moved to. cy
	 * stays 0 until the first startmove, and blockmove treats that as "not set".
	 */
	private int cx=0; // position after the last move
	private int cy=0;
	private int cz=0;

	/**
	 * Half of this (16) is both the shift startmove applies and the half-size of each 33x33 plot:
	 * 16 blocks on each side of the center block.
	 */
	private int cityblocksize = 32;
	/**
	 * Default half-width of the asphalt for road, turn and crossroad. The value 4 gives 9 blocks
	 * of road (offsets -4..4) with pavement rows at ±5.
	 */
	private int stdtracksize = 4;
	
	private String stdgroundmaterial = "stone";
	/**
	 * These are resolved once at construction, so they hold clay strings with data values rather
	 * than color names. Passing them through getmaterial again hits its default case and leaves
	 * them unchanged.
	 */
	private String stdroadmaterial = getmaterial("black");
	private String stdlinematerial = getmaterial("white");

	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);
	}

	/**
	 * Sets the anchor for each joining player. There is one set of fields, so with several players
	 * it holds whoever joined or acted last.
	 */
	@EventHandler
	public void onPlayerJoin(final PlayerJoinEvent event){
		Player p = event.getPlayer();
		setstart(p);
	}

	/**
	 * Dispatches on the registered command name, so aliases reach the same case. Each case reads
	 * fixed positions in args, so too few arguments throws ArrayIndexOutOfBoundsException. In the
	 * custom variants, Integer.valueOf throws NumberFormatException on a non-numeric size. The
	 * method returns true in every case, so Bukkit never prints the usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
	{
		// The player is looked up by the sender's name. The cases that use p (setstart, move,
		// blockmove, spawners) need the sender to be an online player.
		Player p = getServer().getPlayer(sender.getName());
		switch(cmd.getName()){

		case "blockmove"	:	blockmove(p,args[0]); break;
		case "move"	:	move(p,args[0]); break;
		case "floor"	:	setstart(p); cityblock(args[0],args[1]); break;
		case "addtrees"	:	setstart(p); cityblocktrees(); break;
		case "addlights"	:	setstart(p); cityblocklights(); break;
		// Sizes come from rand(6,16), but building clamps them to 14, so 15 and 16 both become 14.
		// 14 then occurs with chance 0.1+0.1+0.05 = 0.25, against 0.1 for each of 7..13. args[0]
		// is the monster name ("no", "rnd" or an entity id) and args[1] is the direction.
		case "building_spawners"	:	setstart(p);
										building(  
												rand(6,16) , rand(6,16) , rand(5,8) , rand(1, 8), rand(0,5) , 
												materialrnd() , materialrnd(), materialrnd() , args[0],args[1]);
										break;
		case "building"	:	setstart(p);
							// Passes "no" as the monster name, so no spawners or loot chests are
							// placed. args[0] is only the direction.
							building( rand(6,16) , rand(6,16) , rand(5,8) , rand(1, 8), rand(0,5) , 
								materialrnd() , materialrnd(), materialrnd() , "no",args[0]);
							break;
		case "building_custom"	:	setstart(p); 
									// Argument order is sizex, sizez, floorheight, floors,
									// roofheight, then wall, floor and roof material, monster name
									// and direction. Materials may be color names or "rnd" because
									// building runs them through getmaterial.
									building(  Integer.valueOf(args[0]) , Integer.valueOf(args[1]) , Integer.valueOf(args[2]) , Integer.valueOf(args[3]) , Integer.valueOf(args[4]) 
									, args[5] , args[6], args[7] , args[8], args[9]); 
									break;
		case "spawner"	:	spawner(sender,args[0]); break;
		// Scatters spawners within 16 blocks of the player's own position; the anchor is not moved
		// first.
		case "spawners"	:	setstart(p); spawners(p,cityblocksize/2,args[0]); break;
		case "bonuschest"	:	setstart(p); bonuschest(); break;
		case "bonus"	:	bonus(sender,args[0]); break;
		
		case "modeplay"	:	modeplay(); break;
		case "modebuild"	:	modebuild(); break;
		
		case "road"	:	setstart(p); road(stdtracksize,stdgroundmaterial,stdroadmaterial,stdlinematerial,stdlinematerial,args[0]); break;
		case "road_custom"	:	setstart(p); road(Integer.valueOf(args[0]),args[1],args[2], args[3],args[4],args[5]); break;

		// args[0] is the entrance direction. Left and right are taken as seen when travelling in
		// that direction.
		case "road_left"	:	setstart(p); turn("left",args[0]); break;
		case "road_right"	:	setstart(p); turn("right",args[0]); break;
		case "road_custom_left"	:	setstart(p); turn(Integer.valueOf(args[0]),args[1],args[2], args[3],args[4] ,"left",args[5]);break;
		case "road_custom_right"	:	setstart(p); turn(Integer.valueOf(args[0]),args[1],args[2], args[3],args[4] ,"right",args[5]);break;

		case "crossroad"	:	setstart(p); crossroad(stdtracksize,stdgroundmaterial,stdroadmaterial,stdlinematerial,stdlinematerial,args[0]); break;
		case "crossroad_custom"	:	setstart(p); crossroad(Integer.valueOf(args[0]),args[1],args[2], args[3],args[4],args[5]); break;
		case "park"	:	setstart(p); park(args[0]); break;
		case "carpark"	:	setstart(p); carpark(args[0]); break;

		default: break;
		}
		return true;
	}
	
	private String hello()
	{
		return "hello!";
	}
	
	private void blockmove(Player pl, String direction)
	{
		// by equal to 0 also counts as unset, so a player with feet at Y 1 (by 0) gets "start
		// block not set".
		if(by==0||cy==0)
			pl.sendMessage("start block not set");
		else
		{
			// These are saved because startmove below overwrites them. Restoring them afterwards
			// keeps the recorded center where it was, so only bx/by/bz carry the new position.
			int cx0=cx;
			int cy0=cy;
			int cz0=cz;

			// Sends the player to two above the recorded center, so the setstart that follows
			// reads the new anchor from where the player now stands.
			runCommand("tp "+pl.getName()+" "+cx+" "+(cy+2)+" "+cz);
			
			setstart(pl);
			startmove(direction);
			gotostart(pl);

			cx=cx0;
			cy=cy0;
			cz=cz0;
		}
	}
	
	private void move(Player pl,String direction)
	{
		// Re-anchors to the player, shifts 16 blocks in the direction and teleports the player to
		// the new anchor. An unknown direction leaves bx/bz where they were.
		setstart(pl);
		startmove(direction);
		gotostart(pl);
	}

	private int rand(int min, int max)
	{
		// Rounds a uniform draw in [min, max), so both ends are possible but each is half as
		// likely as an inner value. For example, rand(1,6) gives 1 and 6 with chance 0.1 each and
		// 2..5 with 0.2 each.
		return (int) Math.round(min+Math.random()*(max-min));
	}
	
	private String coords(int x1,int y1,int z1)
	{
		return x1+" "+y1+" "+z1;
	}
	
	private String oppositedirection(String direction)
	{
		// Anything but the four lowercase compass words is returned as given.
		String res=direction;
		switch(direction){
		case "east"	:	res="west"; break;
		case "west"	:	res="east"; break;
		case "south"	:	res="north"; break;
		case "north"	:	res="south"; break;
		default: break;
		}
		return res;
	}

	private void startmove(String direction)
	{
		// From bx=100 heading west, bx becomes 84 and the 33-wide plot spans x 68..100, with the
		// player on its east edge. by never changes here. The result is copied into cx/cy/cz even
		// when the direction matches no case.
		int d=cityblocksize/2;
		switch(direction){
		case "east"	:	bx+=d; break;
		case "west"	:	bx-=d; break;
		case "south"	:	bz+=d; break;
		case "north"	:	bz-=d; break;
		default: break;
		}
		
		cx=bx;
		cy=by;
		cz=bz;

	}

	/**
	 * runs the command as the console
	 * @param cmd
	 */
	private void runCommand(String cmd)
	{
		// Runs through the console sender, so fill and setblock need absolute coordinates and do
		// not depend on who issued the plugin command.
		getServer().dispatchCommand(getServer().getConsoleSender(), cmd);
	}
	
	private String rndmonstername()
	{
		String res="";
		// Values 2, 3 and 4 pick the three named mobs with chance 0.2 each. Values 1, 5 and 6 fall
		// to Zombie, together 0.1+0.2+0.1 = 0.4.
		switch( rand(1,6) ){
			case 2	:	res="Creeper"; break;
			case 3	:	res="Skeleton,SpawnData:{Equipment:[{id:261}]}"; break;
			case 4	:	res="Spider"; break;
			default :	res="Zombie"; break;
		}
		return res;
	}
	
	private String materialrnd()
	{
		String res="stone";
		// rand(2,28) spans 27 values, with 2 and 28 half-weighted. 28 has no case and keeps the
		// initial stone, so stone has chance 1/52, 2 has 1/52, and 3..27 each have 1/26.
		switch( rand(2,28) ){
			case 2	:	res="double_stone_slab"; break;
			case 3	:	res="cobblestone"; break;
			case 4	:	res="iron_block"; break;
			case 5	:	res="lapis_block"; break;
			case 6	:	res="wool"; break;
			case 7	:	res="redstone_block"; break;
			case 8	:	res="diamond_block"; break;
			case 9	:	res="emerald_block"; break;
			case 10	:	res="gold_block"; break;
			case 11	:	res="stained_hardened_clay 0"; break;	//white
			case 12	:	res="stained_hardened_clay 1"; break;	//orange
			case 13	:	res="stained_hardened_clay 2"; break;	//magenta
			case 14	:	res="stained_hardened_clay 3"; break;	//lightblue
			case 15	:	res="stained_hardened_clay 4"; break;	//yellow
			case 16	:	res="stained_hardened_clay 5"; break;	//lime
			case 17	:	res="stained_hardened_clay 6"; break;	//pink
			case 18	:	res="stained_hardened_clay 7"; break;	//gray
			case 19	:	res="stained_hardened_clay 8"; break;	//lightgray
			case 20	:	res="stained_hardened_clay 9"; break;	//cyan
			case 21	:	res="stained_hardened_clay 10"; break;	//purple
			case 22	:	res="stained_hardened_clay 11"; break;	//blue
			case 23	:	res="stained_hardened_clay 12"; break;	//brown
			case 24	:	res="stained_hardened_clay 13"; break;	//green
			case 25	:	res="stained_hardened_clay 14"; break;	//red
			case 26	:	res="stained_hardened_clay 15"; break;	//black
			case 27	:	res="planks"; break;
			default : break;
		}
		return res;
	}
	
	/**
	 * maps a color name to stained_hardened_clay, "rnd" to a random material;
	 * any other name is returned unchanged
	 * 
	 * @param material
	 * @return
	 */
	String getmaterial(String material)
	{
		// Already-resolved strings such as "stained_hardened_clay 15" and plain block ids fall
		// through unchanged. "rnd" draws a fresh random material on every call.
		String res=material;
		String mat="stained_hardened_clay ";
		switch(material){
		case "rnd"	:	res = materialrnd(); break;
		case "white"	:	res = mat+"0"; break;
		case "orange"	:	res = mat+"1"; break;
		case "magenta"	:	res = mat+"2"; break;
		case "lightblue"	:	res = mat+"3"; break;
		case "yellow"	:	res = mat+"4"; break;
		case "lime"	:	res = mat+"5"; break;
		case "pink"	:	res = mat+"6"; break;
		case "gray"	:	res = mat+"7"; break;
		case "lightgray"	:	res = mat+"8"; break;
		case "cyan"	:	res = mat+"9"; break;
		case "purple"	:	res = mat+"10"; break;
		case "blue"	:	res = mat+"11"; break;
		case "brown"	:	res = mat+"12"; break;
		case "green"	:	res = mat+"13"; break;
		case "red"	:	res = mat+"14"; break;
		case "black"	:	res = mat+"15"; break;
		default : break;
		}
		return res;
	}
	
	private void setstart(Player p)
	{
		// Standing with feet at Y 65 gives by 64, the block underfoot. Every command that calls
		// this tells the player the new anchor.
		bx=p.getLocation().getBlockX();
		by=p.getLocation().getBlockY()-1;
		bz=p.getLocation().getBlockZ();
		p.sendMessage("Start position set at "+bx+" "+by+" "+bz);
	}
	
	private void gotostart(Player p)
	{
		// Sends the player to by+2, which is one block above the foot level used when the anchor
		// was set.
		runCommand("tp "+p.getName()+" "+bx+" "+(by+2)+" "+bz);
	}

	private void box(int sizex,int sizey,int sizez,String material)
	{
		// Spans bx±sizex, by..by+sizey and bz±sizez, so sizex 6 gives 13 blocks across. The result
		// is a closed shell: walls, a solid bottom layer at by, a solid top layer at by+sizey and
		// air inside.
		box(bx-sizex,by,bz-sizez,bx+sizex,by+sizey,bz+sizez,material);
		box(bx-sizex+1,by+1,bz-sizez+1,bx+sizex-1,by+sizey-1,bz+sizez-1,"air");		
	}

	private void box(int x1,int y1,int z1,int x2,int y2,int z2,String material)
	{
		// Fills the whole box with the material, then fills everything one block in from each face
		// with air, leaving walls, floor and top.
		runCommand("fill "+coords(x1,y1,z1)+" "+coords(x2,y2,z2)+" "+material);
		runCommand("fill "+coords(x1+1,y1+1,z1+1)+" "+coords(x2-1,y2-1,z2-1)+" air");
	}
	
	private void block(int x1,int y1,int z1,String material)
	{
		// The material string is appended as given, so it can carry a data value or NBT after the
		// block id.
		runCommand("setblock "+coords(x1,y1,z1)+" "+material);
	}
	
	/** line along x-axis
	 * 
	 * @param x1
	 * @param z1
	 * @param l
	 * @param material
	 */
	private void xline(int x1,int z1,int l,String material)
	{
		// Runs in the by layer from x1 to x1+l inclusive, so l=32 draws 33 blocks, matching a full
		// plot.
		runCommand("fill "+coords(x1,by,z1)+" "+coords(x1+l,by,z1)+" "+material);
	}
	
	/** line along y-axis (height)
	 * 
	 * @param x1
	 * @param z1
	 * @param h
	 * @param material
	 */
	private void yline(int x1,int z1,int h,String material)
	{
		// Starts one above by, so h blocks stand on top of the anchor layer.
		runCommand("fill "+coords(x1,by+1,z1)+" "+coords(x1,by+h,z1)+" "+material);
	}
	
	/** line along z-axis
	 * 
	 * @param x1
	 * @param z1
	 * @param l
	 * @param material
	 */
	private void zline(int x1,int z1,int l,String material)
	{
		// The z counterpart of xline; it draws l+1 blocks in the by layer.
		runCommand("fill "+coords(x1,by,z1)+" "+coords(x1,by,z1+l)+" "+material);
	}

	private void floor(int size,String material)
	{
		floor(size,size,material);
	}
	
	private void floor(int sizex,int sizez,String material)
	{
		// Draws a layer in by of (2*sizex+1) by (2*sizez+1) blocks; half-size 16 covers 33x33.
		runCommand("fill "+coords(bx-sizex,by,bz-sizez)+" "+coords(bx+sizex,by,bz+sizez)+" "+material);
	}
	
	private void ceil(int sizex,int sizez,int height,String material)
	{
		// Raises the shared by only for this floor call and restores it, so callers see by
		// unchanged. Height 0 draws in the anchor layer itself.
		int by0=by;
		by+=height;
		floor(sizex,sizez,material);
		by=by0;
	}

	/**
	 * 
	 * @param sender
	 * @param monstername monstername / no / rnd
	 */
	private void spawner(CommandSender sender,String monstername)
	{
		// "no" places nothing. "rnd" is resolved here so spawnerblock receives a concrete mob
		// name.
		if(monstername.equals("no"))return;
		if(monstername.equals("rnd"))
			monstername=rndmonstername();
		String cmd="setblock ~ ~-1 ~ "+spawnerblock(monstername);
		// Dispatched as the sender rather than the console, so "~ ~-1 ~" resolves to the block
		// under the sender.
		getServer().dispatchCommand(sender,cmd);
	}
	
	/**
	 * 
	 * @param monstername
	 * @return  mob_spawner 0 replace {EntityId:monstername}
	 */
	private String spawnerblock(String monstername)
	{
		// "rnd" is also resolved here, so callers that pass it straight through (buildingspawners,
		// spawners) get a separately drawn mob per spawner.
		String name=monstername;
		if(monstername.equals("rnd"))
			name=rndmonstername();
		// The name is spliced unquoted into the NBT, so the extra ",SpawnData:{...}" in the
		// Skeleton choice becomes a sibling tag of EntityId.
		return "mob_spawner 0 replace {EntityId:"+name+"}";
	}
	
	/**
	 * 
	 * @param sender
	 * @param bonusitemname id
	 */
	private void bonus(CommandSender sender,String bonusitemname)
	{
		// The item name goes inside a double-quoted Command string, so it must not contain an
		// unescaped quote. A button is then set one block above the command block.
		String cmd="setblock ~ ~ ~ command_block 0 replace {Command:\"/give @p "+bonusitemname+"\"}";
		getServer().dispatchCommand(sender,cmd);
		getServer().dispatchCommand(sender,"setblock ~ ~1 ~ stone_button 5");
	}
	
	/**
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	private void tree(int x,int y, int z)
	{
		// The trunk is 5..8 high, and the canopy adds h2+1 layers (h2 is 3..5) from y+h to y+h+h2,
		// each layer with random extents of 1 or 2 per side. The trunk comes from yline, which
		// uses the field by rather than y, so it runs from by+1 to by+h+h2-1. Callers pass y equal
		// to by so that the trunk meets the canopy.
		int h=rand(5,8);
		int h2=rand(3,5);
		for(int i=h; i<=h+h2; i++)
			runCommand("fill "+coords(x-rand(1,2),y+i,z-rand(1,2))+" "+coords(x+rand(1,2),y+i,z+rand(1,2))+" leaves");
		yline(x,z,h+h2-1,"log");
		// Replaces a 3x3 patch of the anchor layer with dirt around the base of the trunk.
		runCommand("fill "+coords(x-1,y,z-1)+" "+coords(x+1,y,z+1)+" dirt");
	}

	private void blockmarks(String markmaterial)
	{
		// Places nine markers on a 16-block grid: the corners, edge midpoints and center of the
		// 33x33 plot. The loops step through -16, 0 and 16, and iy is used for z.
		markmaterial=getmaterial(markmaterial);
		int size=cityblocksize/2;
		for(int iy=-size; iy<=size; iy+=size )
			for(int ix=-size; ix<=size; ix+=size )
				block(bx+ix , by, bz+iy, markmaterial );
	}

	private void cleararea()
	{
		// Empties the 32 layers from by+1 to by+32, one 33x33 fill (1089 blocks) per layer.
		for(int i=1; i<=cityblocksize; i++)
			ceil(cityblocksize/2,cityblocksize/2,i,"air");
	}

	private void cityblock(String floormaterial,String direction)
	{
		floormaterial=getmaterial(floormaterial);
		int bx0=bx;
		int bz0=bz;
		// Moves to the plot center for the clear, floor and marks. bx/bz are restored afterwards
		// so the anchor stays at the player, while cx/cz keep the moved center.
		startmove(direction);

		cleararea();
		floor(cityblocksize/2,floormaterial);
		blockmarks("cobblestone");
		
		bx=bx0;
		bz=bz0;
	}
	
	private void cityblocklights()
	{
		int hsize=cityblocksize/2;
		// Places the lights at the four corners of the square centered on the anchor itself, not
		// on a moved center.
		streetlight(bx-hsize,bz+hsize);
		streetlight(bx+hsize,bz+hsize);
		streetlight(bx-hsize,bz-hsize);
		streetlight(bx+hsize,bz-hsize);
	}
	
	private void cityblocktrees()
	{
		int hsize=cityblocksize/2;
		// Trees stand 4 blocks in from each corner. The second group repeats the same four spots,
		// so each spot gets two tree calls and their random canopies overlap.
		tree(bx-hsize+4,by,bz+hsize-4);
		tree(bx+hsize-4,by,bz+hsize-4);
		tree(bx-hsize+4,by,bz-hsize+4);
		tree(bx+hsize-4,by,bz-hsize+4);

		tree(bx-hsize+4,by,bz-hsize+4);
		tree(bx-hsize+4,by,bz+hsize-4);
		tree(bx+hsize-4,by,bz-hsize+4);
		tree(bx+hsize-4,by,bz+hsize-4);
	}
	
	/**
	 * 
	 * @param sizex so the stair has one entrance point
	 * @param sizez so the stair has one entrance point
	 * @param floors
	 * @param floorheight
	 * @param material
	 */
	private void stairs(int sizex,int sizez,int floors,int floorheight,String material)
	{
		// For each storey, lays a diagonal of stone along the wall at x=bx+sizex-1. It rises one
		// block per step in z, starting at z=bz-sizez+3. by climbs floorheight per storey.
		int by0=by;
		//wall
		for(int i=1; i<=floors; i++)
		{
			for(int ih=1; ih<=floorheight; ih++ )
				block(bx+sizex-1,by+ih,bz-sizez+2+ih,"stone");
			by+=floorheight;
		}
		
		//path
		by=by0+floorheight;
		// Cuts a gap of floorheight-1 blocks over the top of each diagonal in every slab from
		// by0+floorheight up to by0+floors*floorheight, so each flight leads through to the next
		// storey.
		for(int i=1; i<=floors; i++)
		{
			zline(bx+sizex-1,bz-sizez+3,floorheight-2,"air");
			by+=floorheight;
		}

		by=by0;
	}
	
	private void buildingspawners(String monstername,int sizex,int sizez)
	{
		// The spawner replaces the center floor block, where room or buildingsection put a wool
		// block, and the loot chest sits one up and one toward +z. Lamps go one east of center, at
		// the four edge midpoints and at the four corners, each inset d=4. Each corner position
		// appears twice in the calls.
		int d=4;
		if(!monstername.equals("no"))
		{
			block(bx, by, bz, spawnerblock(monstername));
			bonuschest(bx, by+1, bz+1);
		}
		lamp(bx+1,by,bz);

		lamp(bx-sizex+d,by,bz);
		lamp(bx+sizex-d,by,bz);
		lamp(bx,by,bz-sizez+d);
		lamp(bx,by,bz+sizez-d);

		lamp(bx-sizex+d,by,bz-sizez+d);
		lamp(bx+sizex-d,by,bz-sizez+d);
		lamp(bx-sizex+d,by,bz-sizez+d);
		lamp(bx-sizex+d,by,bz+sizez-d);

		lamp(bx-sizex+d,by,bz+sizez-d);
		lamp(bx+sizex-d,by,bz+sizez-d);
		lamp(bx+sizex-d,by,bz-sizez+d);
		lamp(bx+sizex-d,by,bz+sizez-d);
	}
	
	private void lamp(int x,int y,int z)
	{
		// The lamp replaces the block in layer y, and the lever stands on top of it.
		block(x,y,z,"redstone_lamp");
		block(x,y+1,z,"lever 5");
	}
	
	/**
	 * 
	 * @param sizex inside
	 * @param sizez inside - at least 6x6 - till 14x14
	 * @param floorheight inside top till bottom
	 * @param floors at least one (only ground floor)
	 * @param roofheight 0 for no roof
	 * @param wallmaterial
	 * @param floormaterial
	 * @param roofmaterial
	 * @param monstername also sets chest for loot - no if you don't want
	 */
	private void building(int sizex,int sizez,int floorheight, int floors, int roofheight,String wallmaterial,String floormaterial,String roofmaterial,String monstername,String direction)
	{
		// Materials are resolved first so color names and "rnd" work. With "rnd", each of the
		// three materials is drawn independently.
		wallmaterial=getmaterial(wallmaterial);
		floormaterial=getmaterial(floormaterial);
		roofmaterial=getmaterial(roofmaterial);
		int by0=by;
		int bx0=bx;
		int bz0=bz;

		//param check
		if(sizex<6) sizex=6;
		// Sizes are clamped to 6..14: sizex 20 becomes 14, so the building is 29 blocks across
		// including walls. floorheight is raised to at least 4.
		if(sizez<6) sizez=6;
		if(sizex>14) sizex=14;
		if(sizez>14) sizez=14;
		if(floorheight<4) floorheight=4;

		
		// From here on bx/bz are the building center, until the resets further down.
		startmove(direction);

		//ground - 1 general
		cleararea();
		floor(cityblocksize/2,"stone");
		blockmarks("cobblestone");
		
		//ground - 2 round
		room( sizex,floorheight,sizez,wallmaterial,floormaterial,floormaterial,oppositedirection(direction) );
		buildingspawners(monstername,sizex,sizez);

		// Upper storeys stack every floorheight blocks. Each section's bottom layer is the
		// previous storey's ceiling layer.
		if(floors>1)
		{
			by+=floorheight;
			//floor 2 to n
			for(int i=2; i<=floors; i++)
			{
				buildingsection(sizex,sizez,floorheight,wallmaterial,floormaterial);
				buildingspawners(monstername,sizex,sizez);
				by+=floorheight;
			}
			by=by0;
		}

		if(roofheight>0)
		{
			by=by0+(floors-1)*floorheight;
			roof(sizex,roofheight,sizez,floorheight,roofmaterial);
			by=by0;
		}
		
		//stairs/elevator
		if(floors>1)
		{
			by=by0;
			// The shaft stands 4 east of center and sizez-2 toward +z, inside the room, and rises
			// floorheight*floors-1 blocks from by+1. With floorheight 5 and 3 floors it is 14
			// blocks high, ending just under the top ceiling at by+15.
			bx+=4;
			bz+=sizez-2;
			elevator(floorheight*floors-1,oppositedirection(direction));
			// Resets bx/bz to the anchor, not the center. Each reset-and-startmove pair below puts
			// bx/bz back at the plot center and writes the same cx/cy/cz.
			bx=bx0;
			bz=bz0;
		}

		//the other side (stairs)
		bx=bx0;
		by=by0;
		bz=bz0;

		startmove(direction);
		
		bx=bx0;
		by=by0;
		bz=bz0;

		startmove(direction);

		//stairs
		stairs(sizex,sizez,floors,floorheight,floormaterial);
		
		bx=bx0;
		by=by0;
		bz=bz0;
		startmove(direction);
		
		// Returns with bx/bz still at the plot center, unlike cityblock, road and park, which
		// restore the anchor.
		buildingfurniture(sizex,sizez,floorheight,floors);
	}

	/**
	 * 
	 * @param sizex so it's a square inside
	 * @param sizey can be less
	 * @param sizez so it's a square inside
	 * @param wallmaterial
	 * @param floormaterial
	 * @param roofmaterial
	 * @param direction side of the door
	 */
	private void room(int sizex, int sizey, int sizez,String wallmaterial,String floormaterial,String roofmaterial,String direction)
	{

		//walls
		box(sizex,sizey,sizez,wallmaterial);
		
		//door
		//window
		switch(direction){
			// The door goes in the wall named by direction, with 3x2 windows at by+2..by+3 in both
			// perpendicular walls. One glass block goes in the opposite wall, two below the
			// ceiling.
			case "east"	:	door(sizex,"east");			
											window(1,2,2,sizez,"south");
											window(1,2,2,sizez,"north");
											block(bx-sizex,by+sizey-2,bz,"glass");
											break;
			case "west"	:	door(sizex,"west"); 			
											window(1,2,2,sizez,"south");
											window(1,2,2,sizez,"north");
											block(bx+sizex,by+sizey-2,bz,"glass");
											break;
			case "south"	:	door(sizez,"south"); 			
											window(1,2,2,sizex,"east");
											window(1,2,2,sizex,"west");			
											block(bx,by+sizey-2,bz-sizez,"glass");
											break;
			case "north"	:	door(sizez,"north"); 			
											window(1,2,2,sizex,"east");
											window(1,2,2,sizex,"west");			
											block(bx,by+sizey-2,bz+sizez,"glass");
											break;
			default: break;
		}

		//floor
		//ceil
		floor(sizex-1,sizez-1,floormaterial);
		ceil(sizex-1,sizez-1,sizey,roofmaterial);
		
		//electric hooks
		block(bx,by,bz,"wool");
		block(bx,by+sizey,bz,"wool");
	}
	
	private void buildingsection(int sizex,int sizez,int floorheight,String wallmaterial,String floormaterial)
	{
		//walls
		box(bx-sizex,by,bz-sizez,bx+sizex,by+floorheight,bz+sizez,wallmaterial);
		
			// Each wall gets one 3x2 window centered on it at by+2..by+3. No door is placed.
			window(sizez,0,"south");
			window(sizez,0,"north");			
			window(sizex,0,"east");
			window(sizex,0,"west");			

		//floor
		floor(sizex-1,sizez-1,floormaterial);
		// This ceiling layer at by+floorheight is where the next section's box starts, so the next
		// storey's floor is drawn over it.
		ceil(sizex-1,sizez-1,floorheight,floormaterial);
		
		//electric hooks
		block(bx,by,bz,"wool");
		block(bx,by+floorheight,bz,"wool");
	}
	
	/**
	 * 
	 * @param roomhsize hsize of the room
	 * @param direction
	 */
	private void door(int roomhsize,String direction)
	{
		// Places the lower half at by+1 and the upper half at by+2, centered in the wall.
		// roomhsize must equal that wall's offset (sizex for east/west, sizez for south/north) for
		// the door to land in the wall.
		switch(direction){
			case "east"	:	block(bx+roomhsize,by+1,bz,"wooden_door");
											block(bx+roomhsize,by+2,bz,"wooden_door 8");				break;
			case "west"	:	block(bx-roomhsize,by+1,bz,"wooden_door");
											block(bx-roomhsize,by+2,bz,"wooden_door 8");				break;
			case "south"	:	block(bx,by+1,bz+roomhsize,"wooden_door");
											block(bx,by+2,bz+roomhsize,"wooden_door 8");				break;
			case "north"	:	block(bx,by+1,bz-roomhsize,"wooden_door");
											block(bx,by+2,bz-roomhsize,"wooden_door 8");				break;
			default: break;
		}
	}

	/**
	 * 
	 * @param distance from room middle
	 * @param hoffset
	 * @param direction
	 */
	private void window(int distance,int hoffset,String direction)
	{
		// Shorthand for a 3-wide, 2-tall window two blocks above by, shifted hoffset along the
		// wall.
		window(1,2,2,distance,hoffset,direction);
	}

	private void window(int hsize,int vsize,int height,int distance,String direction)
	{
		window(hsize,vsize,height,distance,0,direction);
	}
	
	/**
	 * 
	 * @param hsize
	 * @param vsize
	 * @param height
	 * @param roomhsize distance from room middle
	 * @param hoffset
	 * @param direction
	 */
	private void window(int hsize,int vsize,int height,int roomhsize,int hoffset,String direction)
	{
		// Fills (2*hsize+1) by vsize glass in the wall plane roomhsize from the center, starting
		// height above by. With 1,2,2 this gives six panes at by+2 and by+3. An unknown direction
		// places nothing.
		for(int ih=-hsize; ih<=hsize; ih++ )
			for(int iv=0; iv<vsize; iv++ )
		switch(direction){
			case "east"	:	block(bx+roomhsize,by+height+iv,bz+ih+hoffset,"glass");				break;
			case "west"	:	block(bx-roomhsize,by+height+iv,bz+ih+hoffset,"glass");				break;
			case "south"	:	block(bx+ih+hoffset,by+height+iv,bz+roomhsize,"glass");				break;
			case "north"	:	block(bx+ih+hoffset,by+height+iv,bz-roomhsize,"glass");				break;
			default: break;
		}
	}
	
	/**
	 * hsize of the elevator inside = 1 
	 * 
	 * @param height inside
	 * @param direction
	 */
	private void elevator(int height,String direction)
	{
		// Builds a ladder column at bx,bz from by+1 to by+height, with iron on the side named by
		// direction and glass on the two perpendicular sides. The fourth side is left as the
		// entrance.
		switch(direction.toLowerCase()){
			case "east"	:	yline(bx,bz+1,height,"glass"); yline(bx,bz-1,height,"glass"); yline(bx+1,bz,height,"iron_block");
											yline(bx,bz,height,"ladder 4"); break;
			case "west"	:	yline(bx,bz+1,height,"glass"); yline(bx,bz-1,height,"glass"); yline(bx-1,bz,height,"iron_block");
											yline(bx,bz,height,"ladder 5"); break;
			case "south"	:	yline(bx+1,bz,height,"glass"); yline(bx-1,bz,height,"glass"); yline(bx,bz+1,height,"iron_block");
											yline(bx,bz,height,"ladder"); break;
			case "north"	:	yline(bx+1,bz,height,"glass"); yline(bx-1,bz,height,"glass"); yline(bx,bz-1,height,"iron_block");
											yline(bx,bz,height,"ladder 3"); break;
			default: break;
		}
	}
	
	/**
	 * 
	 * @param tracksize from middle - starts from 0
	 * @param groundmaterial
	 * @param roadmaterial
	 * @param bordermaterial
	 * @param linematerial
	 * @param direction
	 */
	private void road(int tracksize,String groundmaterial,String roadmaterial,String bordermaterial,String linematerial,String direction)
	{
		groundmaterial=getmaterial(groundmaterial);
		roadmaterial=getmaterial(roadmaterial);
		bordermaterial=getmaterial(bordermaterial);
		linematerial=getmaterial(linematerial);

		// tracksize above 7 is cut to 7; no lower bound is applied.
		int length = cityblocksize/2;
		int bx0 = bx;
		int bz0 = bz;
		
		//param check
		if(tracksize>7) tracksize=7;
		
		startmove(direction);

		cleararea();
		floor(length,groundmaterial);
		
		switch(direction.toLowerCase()){
			// The empty east case falls through, so east and west share one layout along x, and
			// south and north share one along z. Tracksize 4 gives asphalt at offsets -4..4,
			// pavement rows at ±5 and a centerline at 0 across all 33 blocks.
			case "east"	:	;
			case "west"	:	floor(length,tracksize,roadmaterial);	//big road
										xline(bx-length,bz-tracksize-1,cityblocksize,bordermaterial);	//pavement
										xline(bx-length,bz+tracksize+1,cityblocksize,bordermaterial);	//pavement
										xline(bx-length,bz,cityblocksize,linematerial);	//middle
										break;
			case "south"	:	;
			case "north"	:	floor(tracksize,length,roadmaterial);	//big road
										zline(bx-tracksize-1,bz-length,cityblocksize,bordermaterial);//pavement
										zline(bx+tracksize+1,bz-length,cityblocksize,bordermaterial);	//pavement
										zline(bx,bz-length,cityblocksize,linematerial);	//middle
										break;

			default: break;
		}
		// The markers use the road material, and bx/bz return to the anchor afterwards.
		blockmarks(roadmaterial);
		
		bx=bx0;
		bz=bz0;
	}
	
	/**
	 * 
	 * @param sizex from middle so 1 is a 3-point
	 * @param sizey the top till ground
	 * @param sizez from middle
	 * @param height below
	 * @param roofmaterial
	 */
	private void roof(int sizex,int sizey,int sizez,int height,String roofmaterial)
	{
		// Builds a stepped, hollow pyramid. The base layer at by+height+1 is a one-block rim of
		// half-size sizex+1, each higher layer steps in by one, and the layer sizey-1 up is a
		// solid cap. For sizex 6 and sizey 4 the rims have half-sizes 7, 6 and 5, with a solid 9x9
		// cap at height 3. sizey 1 gives a single solid slab of half-size sizex+1.
		int by0=by;
		by+=height+1;
		floor(sizex+1,sizez+1,roofmaterial);
		floor(sizex,sizez,"air");
		for(int i=1; i<sizey-1; i++)
		{
				ceil(sizex-i+1,sizez-i+1,i,roofmaterial);
				ceil(sizex-i,sizez-i,i,"air");
		}
		ceil(sizex-sizey+2,sizez-sizey+2,sizey-1,roofmaterial);
		
		by=by0;
	}
	
	/**
	 * 
	 * @param tracksize from middle - starts from 0
	 * @param groundmaterial
	 * @param roadmaterial
	 * @param bordermaterial
	 * @param linematerial
	 * @param direction
	 */
	private void crossroad(int tracksize,String groundmaterial,String roadmaterial,String bordermaterial,String linematerial,String direction)
	{
		groundmaterial=getmaterial(groundmaterial);
		roadmaterial=getmaterial(roadmaterial);
		bordermaterial=getmaterial(bordermaterial);
		linematerial=getmaterial(linematerial);

		if(tracksize>7) tracksize=7;
		
		int length=cityblocksize/2;
		// This leaves bx/bz at the moved center on return, unlike road.
		startmove(direction);

		cleararea();
		floor(length,groundmaterial);
		// Layers overwrite one another: pavement arms tracksize+1 wide, then asphalt arms
		// tracksize wide on top, so pavement remains only as one-block edges.
		floor(tracksize+1,length,bordermaterial);
		floor(length,tracksize+1,bordermaterial);
		floor(tracksize,length,roadmaterial);
		floor(length,tracksize,roadmaterial);

		// Centerlines run on each arm from the plot edge to the pavement. With tracksize 4,
		// roadslength is 11, covering offsets -16..-5 and 5..16.
		int roadslength=length-tracksize-1;
		xline(bx-length , bz , roadslength, linematerial);
		xline(bx+tracksize+1 , bz , roadslength, linematerial);
		zline(bx , bz-length, roadslength, linematerial);
		zline(bx , bz+tracksize+1, roadslength, linematerial);

		// Covers the junction with line material at half-size tracksize+1, then asphalt at
		// half-size tracksize. This leaves a line-colored ring around the intersection that also
		// replaces the pavement corners there.
		floor(tracksize+1, linematerial);
		floor(tracksize, roadmaterial);
		
		blockmarks(linematerial);
	}
	

	private void spawners(Player p,int size, String monstername)
	{
		// The count is rand(1,size), up to 16 from onCommand, with random x/z at least 2 inside
		// the square around the anchor. Y is one below what getHighestBlockYAt returns for that
		// column, so by plays no part.
		int nspawners=rand(1,size);
		int xmin = bx-size+2;
		int xmax = bx+size-2;
		int zmin = bz-size+2;
		int zmax = bz+size-2;
		int xrnd,zrnd;
		for(int i=1; i<=nspawners; i++)
		{
			xrnd = rand(xmin,xmax);
			zrnd = rand(zmin,zmax);
			block(xrnd, p.getWorld().getHighestBlockYAt(xrnd,zrnd)-1, zrnd,spawnerblock(monstername) );
		}
	}

	private void streetlight(int x,int z)
	{
		// A wall column runs from by+1 to by+16, with glowstone on top at by+17.
		int height=16;
		yline(x,z,height,"cobblestone_wall");
		block(x,by+height+1,z,"glowstone");
	}
	
	/**
	 * @param direction
	 */
	private void carpark(String direction)
	{
		// Uses a fixed half-size of 16 instead of cityblocksize, and bx/bz stay at the moved
		// center afterwards. Layers are a log rim (33x33), gray (31x31) and a black surface at
		// x±14, z±13. Gray aisles 5 wide then run through the center along both axes.
		startmove(direction);

		cleararea();
		floor(16,"log");
		floor(15,"stained_hardened_clay 7");
		
		//stripes
		floor(14,13,"stained_hardened_clay 15");
		floor(2,16,"stained_hardened_clay 7");
		floor(16,2,"stained_hardened_clay 7");
		
		by++;
		floor(16,"leaves");
		floor(15,"air");
		floor(2,16,"air");
		floor(16,2,"air");
		by--;

		//lines /||/||/||/||/||
		for(int i=3; i<=15; i+=3)
			zline(bx+i, bz+3, 10,"stained_hardened_clay 0");
		xline(bx+3, bz+8, 11,"stained_hardened_clay 0");
		for(int i=3; i<=15; i+=3)
			zline(bx+i, bz-13, 10,"stained_hardened_clay 0");
		xline(bx+3, bz-8, 11,"stained_hardened_clay 0");
		for(int i=0; i<=12; i+=3)
			zline(bx-14+i, bz+3, 10,"stained_hardened_clay 0");
		xline(bx-14+0, bz+8, 11,"stained_hardened_clay 0");
		for(int i=0; i<=12; i+=3)
			zline(bx-14+i, bz-13, 10,"stained_hardened_clay 0");
		xline(bx-14+0, bz-8, 11,"stained_hardened_clay 0");
		
		blockmarks("white");
	}

	/**
	 * 
	 * @param direction
	 */
	private void park(String direction)
	{
		int size = cityblocksize/2;
		int bx0 = bx;
		int bz0 = bz;
		
		startmove(direction);

		cleararea();
		floor(size,size,"grass");
		blockmarks("cobblestone");
		
		// Plants 16 to 32 trees at random spots at least 2 in from the edge; spots may coincide.
		// bx/bz return to the anchor afterwards.
		int ntrees=rand(size,size*2);
		int rbx,rbz;
		for(int i=1; i<=ntrees; i++)
		{
			rbx=rand(bx-size+2,bx+size-2);
			rbz=rand(bz-size+2,bz+size-2);
			tree(rbx,by,rbz);
		}
		
		bx=bx0;
		bz=bz0;
	}
	
	/**
	 * note: startblock is next to entrance
	 * 
	 * @param turn left or right
	 * @param direction
	 */
	private void turn(String turn,String direction)
	{
		// Uses the standard track size and clay colors, so only the turn side and direction come
		// from the player.
		turn(stdtracksize,stdgroundmaterial,stdroadmaterial,stdlinematerial,stdlinematerial,turn,direction);
	}
	
	/**
	 * note: startblock is next to entrance
	 * 
	 * @param tracksize from middle - starts from 0
	 * @param groundmaterial
	 * @param roadmaterial
	 * @param bordermaterial
	 * @param linematerial
	 * @param turn left or right
	 * @param direction entrance
	 */
	private void turn(int tracksize,String groundmaterial,String roadmaterial,String bordermaterial,String linematerial,String turn,String direction)
	{
		groundmaterial=getmaterial(groundmaterial);
		roadmaterial=getmaterial(roadmaterial);
		bordermaterial=getmaterial(bordermaterial);
		linematerial=getmaterial(linematerial);

		int hsize=cityblocksize/2;
		int bx0 = bx;
		int bz0 = bz;

		// Moves only to clear and ground the plot, then returns bx/bz to the anchor. All later
		// coordinates run from this entrance edge toward the center at +hsize.
		startmove(direction);

		cleararea();
		floor(hsize,hsize,groundmaterial);
		
		bx=bx0;
		bz=bz0;
		
		switch(direction){
			// Entering eastward, the main road runs x 0..16 to the center. The left branch then
			// runs toward z -16 and the right branch toward z +16, each edged with pavement and
			// carrying a centerline.
			case "east"	:	runCommand("fill "+coords(bx,by,bz-tracksize)+" "+coords(bx+hsize,by,bz+tracksize)+" "+roadmaterial);	//big road
											runCommand("fill "+coords(bx,by,bz-tracksize-1)+" "+coords(bx+hsize,by,bz-tracksize-1)+" "+bordermaterial);	//pavement
											runCommand("fill "+coords(bx,by,bz+tracksize+1)+" "+coords(bx+hsize,by,bz+tracksize+1)+" "+bordermaterial);	//pavement
											switch(turn){
												case "left"	:		runCommand("fill "+coords(bx+hsize-tracksize,by,bz-hsize)+" "+coords(bx+hsize+tracksize,by,bz+tracksize)+" "+roadmaterial);	//big road
																					runCommand("fill "+coords(bx+hsize,by,bz+tracksize+1)+" "+coords(bx+hsize+tracksize+1,by,bz+tracksize+1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx+hsize+tracksize+1,by,bz-hsize)+" "+coords(bx+hsize+tracksize+1,by,bz+tracksize+1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx+hsize-tracksize-1,by,bz-hsize)+" "+coords(bx+hsize-tracksize-1,by,bz-tracksize-1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx+hsize,by,bz-hsize)+" "+coords(bx+hsize,by,bz)+" "+linematerial);	//middle	side
																					break;
												case "right"	:	runCommand("fill "+coords(bx+hsize-tracksize,by,bz-tracksize)+" "+coords(bx+hsize+tracksize,by,bz+hsize)+" "+roadmaterial);	//big road
																					runCommand("fill "+coords(bx+hsize,by,bz-tracksize-1)+" "+coords(bx+hsize+tracksize+1,by,bz-tracksize-1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx+hsize+tracksize+1,by,bz-tracksize-1)+" "+coords(bx+hsize+tracksize+1,by,bz+hsize)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx+hsize-tracksize-1,by,bz+tracksize+1)+" "+coords(bx+hsize-tracksize-1,by,bz+hsize)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx+hsize,by,bz)+" "+coords(bx+hsize,by,bz+hsize)+" "+linematerial);	//middle	side
																					break;
												default:			break;
											}
											runCommand("fill "+coords(bx,by,bz)+" "+coords(bx+hsize,by,bz)+" "+linematerial);	break;	//middle main
			// West mirrors east: the main road runs x -16..0, with a branch at x -16 going left
			// toward +z and right toward -z.
			case "west"	:		runCommand("fill "+coords(bx-hsize,by,bz-tracksize)+" "+coords(bx,by,bz+tracksize)+" "+roadmaterial);	//big road
											runCommand("fill "+coords(bx-hsize,by,bz+tracksize+1)+" "+coords(bx,by,bz+tracksize+1)+" "+bordermaterial);	//pavement
											runCommand("fill "+coords(bx-hsize,by,bz-tracksize-1)+" "+coords(bx,by,bz-tracksize-1)+" "+bordermaterial);	//pavement
											switch(turn){
												case "left"	:		runCommand("fill "+coords(bx-hsize-tracksize,by,bz-tracksize)+" "+coords(bx-hsize+tracksize,by,bz+hsize)+" "+roadmaterial);	//big road
																					runCommand("fill "+coords(bx-hsize-tracksize,by,bz-tracksize-1)+" "+coords(bx-hsize,by,bz-tracksize-1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx-hsize-tracksize-1,by,bz-tracksize-1)+" "+coords(bx-hsize-tracksize-1,by,bz+hsize)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx-hsize+tracksize+1,by,bz+tracksize+1)+" "+coords(bx-hsize+tracksize+1,by,bz+hsize)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx-hsize,by,bz)+" "+coords(bx-hsize,by,bz+hsize)+" "+linematerial);	//middle	side
																					break;
												case "right"	:	runCommand("fill "+coords(bx-hsize-tracksize,by,bz-hsize)+" "+coords(bx-hsize+tracksize,by,bz+tracksize)+" "+roadmaterial);	//big road
																					runCommand("fill "+coords(bx-hsize-tracksize,by,bz+tracksize+1)+" "+coords(bx-hsize,by,bz+tracksize+1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx-hsize-tracksize-1,by,bz-hsize)+" "+coords(bx-hsize-tracksize-1,by,bz+tracksize+1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx-hsize+tracksize+1,by,bz-hsize)+" "+coords(bx-hsize+tracksize+1,by,bz-tracksize-1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx-hsize,by,bz-hsize)+" "+coords(bx-hsize,by,bz)+" "+linematerial);	//middle	side
																					break;
												default:			break;
											}
											runCommand("fill "+coords(bx-hsize,by,bz)+" "+coords(bx,by,bz)+" "+linematerial);	break;	//middle main
			// South: the main road runs z 0..16, with a branch along z +16 going left toward +x
			// and right toward -x.
			case "south"	:		runCommand("fill "+coords(bx-tracksize,by,bz)+" "+coords(bx+tracksize,by,bz+hsize)+" "+roadmaterial);	//big road
											runCommand("fill "+coords(bx-tracksize-1,by,bz)+" "+coords(bx-tracksize-1,by,bz+hsize)+" "+bordermaterial);	//pavement
											runCommand("fill "+coords(bx+tracksize+1,by,bz)+" "+coords(bx+tracksize+1,by,bz+hsize)+" "+bordermaterial);	//pavement
											switch(turn){
												case "left"	:		runCommand("fill "+coords(bx-tracksize,by,bz+hsize-tracksize)+" "+coords(bx+hsize,by,bz+hsize+tracksize)+" "+roadmaterial);	//big road
																					runCommand("fill "+coords(bx-tracksize-1,by,bz+hsize)+" "+coords(bx-tracksize-1,by,bz+hsize+tracksize)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx+tracksize+1,by,bz+hsize-tracksize-1)+" "+coords(bx+hsize,by,bz+hsize-tracksize-1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx-tracksize-1,by,bz+hsize+tracksize+1)+" "+coords(bx+hsize,by,bz+hsize+tracksize+1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx,by,bz+hsize)+" "+coords(bx+hsize,by,bz+hsize)+" "+linematerial);	//middle	side
																					break;
												case "right"	:	runCommand("fill "+coords(bx-hsize,by,bz+hsize-tracksize)+" "+coords(bx+tracksize,by,bz+hsize+tracksize)+" "+roadmaterial);	//big road
																					runCommand("fill "+coords(bx+tracksize+1,by,bz+hsize)+" "+coords(bx+tracksize+1,by,bz+hsize+tracksize+1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx-hsize,by,bz+hsize-tracksize-1)+" "+coords(bx-tracksize-1,by,bz+hsize-tracksize-1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx-hsize,by,bz+hsize+tracksize+1)+" "+coords(bx+tracksize,by,bz+hsize+tracksize+1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx-hsize,by,bz+hsize)+" "+coords(bx,by,bz+hsize)+" "+linematerial);	//middle	side
																					break;
												default:			break;
											}
											runCommand("fill "+coords(bx,by,bz)+" "+coords(bx,by,bz+hsize)+" "+linematerial);	break;	//middle main
			// North: the main road runs z -16..0, with a branch along z -16 going left toward -x
			// and right toward +x.
			case "north"	:	runCommand("fill "+coords(bx-tracksize,by,bz-hsize)+" "+coords(bx+tracksize,by,bz)+" "+roadmaterial);	//big road
											runCommand("fill "+coords(bx-tracksize-1,by,bz-hsize)+" "+coords(bx-tracksize-1,by,bz)+" "+bordermaterial);	//pavement
											runCommand("fill "+coords(bx+tracksize+1,by,bz-hsize)+" "+coords(bx+tracksize+1,by,bz)+" "+bordermaterial);	//pavement
											switch(turn){
												case "left"	:		runCommand("fill "+coords(bx-hsize,by,bz-hsize-tracksize)+" "+coords(bx+tracksize,by,bz-hsize+tracksize)+" "+roadmaterial);	//big road
																					runCommand("fill "+coords(bx+tracksize+1,by,bz-hsize-tracksize-1)+" "+coords(bx+tracksize+1,by,bz-hsize)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx-hsize,by,bz-hsize-tracksize-1)+" "+coords(bx+tracksize+1,by,bz-hsize-tracksize-1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx-hsize,by,bz-hsize+tracksize+1)+" "+coords(bx-tracksize-1,by,bz-hsize+tracksize+1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx-hsize,by,bz-hsize)+" "+coords(bx,by,bz-hsize)+" "+linematerial);	//middle	side
																					break;
												case "right"	:	runCommand("fill "+coords(bx-tracksize,by,bz-hsize-tracksize)+" "+coords(bx+hsize,by,bz-hsize+tracksize)+" "+roadmaterial);	//big road
																					runCommand("fill "+coords(bx-tracksize-1,by,bz-hsize-tracksize-1)+" "+coords(bx-tracksize-1,by,bz-hsize)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx-tracksize-1,by,bz-hsize-tracksize-1)+" "+coords(bx+hsize,by,bz-hsize-tracksize-1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx+tracksize+1,by,bz-hsize+tracksize+1)+" "+coords(bx+hsize,by,bz-hsize+tracksize+1)+" "+bordermaterial);	//pavement
																					runCommand("fill "+coords(bx,by,bz-hsize)+" "+coords(bx+hsize,by,bz-hsize)+" "+linematerial);	//middle	side
																					break;
												default:			break;
											}
											runCommand("fill "+coords(bx,by,bz-hsize)+" "+coords(bx,by,bz)+" "+linematerial);	break;	//middle main
			default: break;
		}

		// Moves to the center only now, for the markers and cx/cy/cz, and then restores the
		// anchor.
		startmove(direction);

		blockmarks("cobblestone");
		
		bx=bx0;
		bz=bz0;
		
	}
	
	private void bonuschest()
	{
		// Places the chest one above whatever bx/by/bz currently hold. buildingfurniture relies on
		// this by writing the fields directly.
		bonuschest(bx,by+1,bz);
	}
	
	/**
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	private void bonuschest(int x,int y,int z)
	{
		// Fills the chest with a single stack in slot 0: a random item from rndbonus with a count
		// of 1..64.
		String material = "chest 0 destroy {Items:[{id:"+rndbonus()+",Count:"+rand(1,64)+",Slot:0}]}";
		block(x,y,z, material );
	}
	
	private String rndbonus()
	{
		// rand(1,37) never returns 0 or anything above 37, so the unset entries at 38..42 are
		// never read. Items 1 and 37 come up half as often as the rest. The lowercased enum name
		// serves as the item id.
		final Material[] m = new Material[43];
		m[1] 	=	Material.APPLE;
		m[2] 	=	Material.BONE;
		m[3] 	=	Material.BROWN_MUSHROOM;
		m[4] 	=	Material.CARROT;
		m[5] 	=	Material.COAL;
		m[6] 	=	Material.COCOA;
		m[7] 	=	Material.CROPS;
		m[8] 	=	Material.DIAMOND;
		m[9] 	=	Material.EGG;
		m[10]	=	Material.EMERALD;
		m[11]	=	Material.EXP_BOTTLE;
		m[12]	=	Material.FEATHER;
		m[13]	=	Material.FLINT;
		m[14]	=	Material.GOLD_INGOT;
		m[15]	=	Material.GOLD_NUGGET;
		m[16]	=	Material.INK_SACK;
		m[17]	=	Material.IRON_INGOT;
		m[18]	=	Material.LAPIS_BLOCK;
		m[19]	=	Material.LEATHER;
		m[20]	=	Material.MELON;
		m[21]	=	Material.MUTTON;
		m[22]	=	Material.PAPER;
		m[23]	=	Material.PORK;
		m[24]	=	Material.POTATO;
		m[25]	=	Material.PUMPKIN;
		m[26]	=	Material.RABBIT;
		m[27]	=	Material.RAW_BEEF;
		m[28]	=	Material.RAW_CHICKEN;
		m[29]	=	Material.RED_MUSHROOM;
		m[30]	=	Material.ROTTEN_FLESH;
		m[31]	=	Material.STICK;
		m[32]	=	Material.STRING;
		m[33]	=	Material.SUGAR;
		m[34]	=	Material.WHEAT;
		m[35]	=	Material.WOOD;
		m[36]	=	Material.LOG;
		m[37]	=	Material.COBBLESTONE;
		// m[0] is unset, so start at 1
		return m[rand(1, 37)].name().toLowerCase();
	}
	
	/**
	 * 
	 * @param roomsizex
	 * @param roomsizez
	 * @param floorheight
	 * @param floors
	 */
	private void buildingfurniture(int roomsizex,int roomsizez,int floorheight,int floors)
	{
		// The anchor is saved because the loop writes bx/by/bz themselves, so that bonuschest(),
		// which reads the fields, lands on the chosen spot.
		int bx0=bx;
		int by0=by;
		int bz0=bz;
		int xmin = bx-roomsizex+2;
		int xmax = bx+roomsizex-2;
		int zmin = bz-roomsizez+2;
		int zmax = bz+roomsizez-2;
		
		// by climbs floorheight on each pass, so item i stands at by0+i*floorheight+1. The first
		// lands on the slab above the ground storey and the last on top of the top storey's
		// ceiling.
		for(int i=1; i<=floors; i++)
		{
			bx = rand(xmin,xmax);
			bz = rand(zmin,zmax);
			by+=floorheight;
			// Values 2..7 each place something. Values 1, 8, 9 and 10 place nothing, together a
			// 1-in-3 chance per storey.
			switch( rand(1,10) ){
				case 2:	bonuschest();
						break;
				case 3:	block(bx, by+1, bz,"crafting_table");
					break;
				case 4:	block(bx, by+1, bz,"furnace");
					break;
				case 5:	block(bx, by+1, bz,"anvil");
					break;
				case 6:	block(bx, by+1, bz,"enchanting_table");
					break;
				// The bed takes two blocks, at z and z+1.
				case 7:	block(bx, by+1, bz,"bed 0");
						block(bx, by+1, bz+1,"bed 8");
					break;
					
				default : break;
			}

		}
		
		bx=bx0;
		by=by0;
		bz=bz0;
	}
	
	private void modeplay()
	{
		// Sets each player's spawn point at their position, normal difficulty and gamemode 2 for
		// all players. It also fixes the time with the daylight cycle stopped and turns mob
		// griefing off.
		runCommand("spawnpoint @a");
		runCommand("difficulty normal");
		runCommand("gamemode 2 @a");
		runCommand("time set 18000");	
		runCommand("gamerule doDaylightCycle false");
		runCommand("gamerule mobGriefing false");
	}
	
	private void modebuild()
	{
		// Sets peaceful difficulty, gamemode 1 for all players, and daytime with the daylight
		// cycle running. Spawn points and mob griefing are left as modeplay set them.
		runCommand("difficulty peaceful");
		runCommand("gamemode 1 @a");
		runCommand("time set day");
		runCommand("gamerule doDaylightCycle true");
	}
	
}
