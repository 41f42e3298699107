/*
 * Loads and hands out the game's images and sounds through two libGDX AssetManagers. The
 * constructor fills one manager with every effect sound and blocks until they load, then builds a
 * second manager whose texture and atlas loaders resolve files through a single 480x800
 * resolution. Screens switch between a menu group of atlases, queued by loadPack, and a game
 * group, queued by loadPack1, and each of these first frees the other group if it is held. Once
 * the manager has finished loading, the load...Img methods copy named atlas regions into public
 * static fields for other code to read. dispose releases both managers and the textures created
 * outside them.
 */
package com.game.assets;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.audioManager.AudioMng;

/**
 * Also serves as the error listener of managerPck, so failed atlas or texture loads arrive in
 * error() below.
 */
public class Assets implements AssetErrorListener {

    private final String TAG = "Assets";

    /**
     * Holds only Sound assets. It is filled and fully loaded by loadAudio during construction and
     * released in dispose.
     */
    public AssetManager managerSound;

    /**
     * Owns the atlas packs. It is set by the constructor through initManagePck, and loadPack or
     * loadPack1 rebuild it if it is null.
     */
    public AssetManager managerPck = null;

    /**
     * Menu group (start, list) and game group (ngame, result, effect). Each path is both the load
     * key and the unload key, so load and unload must pass the exact same string.
     */
    public static final String startPath = "data/start/start.pack";
    private static final String listPath = "data/list/list.pack";
    private static final String normalPath = "data/ngame/pack.atlas";
    private static final String resultPath = "data/result/result.pack";
    private static final String effectPath = "data/effect/effect.pack";

    /**
     * These are static, so they outlive any one Assets instance. Each is set only when its pack is
     * found loaded, and freePack1 resets the three game atlases to null.
     */
    public static TextureAtlas startAtlas;
    public static TextureAtlas listAtlas;
    public static TextureAtlas normalAtlas;
    public static TextureAtlas resultAtlas;
    public static TextureAtlas effectAtlas;

    /**
     * Replaced each time initManagePck runs. Both loaders of managerPck share it.
     */
    public static ResolutionFileResolver resolver;

    public Assets() {

        // The sounds are fully loaded before the image manager is even created.
        create();
    }

    public void create() {

        managerSound = new AssetManager();
        // managerSound must exist before loadAudio queues files into it.
        loadAudio();

        initManagePck();
    }

    public void initManagePck() {

        managerPck = new AssetManager();

        // Registers this manager with Texture so that managed textures it loaded can be reloaded
        // after the GL context is lost.
        Texture.setAssetManager(managerPck);

        // Only one resolution is listed, so the resolver always chooses it whatever the screen
        // size. Files are looked up under a folder named by its suffix.
        final ResolutionFileResolver.Resolution[] RESOLUTIONS = {
                new ResolutionFileResolver.Resolution(480, 800, ".480800")};
        resolver = new ResolutionFileResolver(new InternalFileHandleResolver(),
                RESOLUTIONS);
        managerPck.setErrorListener(this);
        // Only assets loaded through this manager use the resolver. Textures built with new
        // Texture(...) elsewhere in this class read their paths as given.
        managerPck.setLoader(Texture.class, new TextureLoader(resolver));
        managerPck.setLoader(TextureAtlas.class, new TextureAtlasLoader(
                resolver));
    }

    /**
     * Created directly by loadFnt rather than through managerPck, so they have to be disposed by
     * hand in unloadFnt.
     */
    public static Texture Trfnt_collect_count;
    public static Texture Trfnt_move_count;

    /**
     * The null checks cover the case where loadFnt has never run.
     */
    public void unloadFnt() {

        if (Trfnt_collect_count != null) {
            Trfnt_collect_count.dispose();
        }
        if (Trfnt_move_count != null) {
            Trfnt_move_count.dispose();
        }
    }

    /**
     * Releases the menu group: it unloads both atlases from the manager, then disposes them and
     * the textures behind the two background regions. All steps share one try, so an exception at
     * any step skips the rest and is only printed. loadPack1 calls managerPck.clear() right after
     * it.
     */
    private void freePack() {

        try {
            managerPck.unload(startPath);
            managerPck.unload(listPath);
            startAtlas.dispose();
            listAtlas.dispose();
            Trmainbg.getTexture().dispose();
            Trlevelbg.getTexture().dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the game group and the two count textures. It then nulls the game atlas fields, so
     * the normalAtlas check in loadPack fails on its next call instead of testing a stale atlas.
     */
    private void freePack1() {

        try {
            unloadFnt();
            managerPck.unload(normalPath);
            managerPck.unload(resultPath);
            managerPck.unload(effectPath);
            normalAtlas.dispose();
            resultAtlas.dispose();
            effectAtlas.dispose();

            normalAtlas = null;
            resultAtlas = null;
            effectAtlas = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only queues the two menu atlases. Nothing loads until the manager is updated or
     * finishLoading is called, and loadMainMenuScreenImg skips any atlas not yet loaded.
     */
    public void loadPack() {

        // release the game packs before loading the menu packs
        if (normalAtlas != null && managerPck != null
                && managerPck.containsAsset(normalAtlas)) {
            freePack1();
            // clear() unloads anything the manager still holds, so the menu packs are queued into
            // an empty manager.
            managerPck.clear();
        }
        // initManagePck rebuilds the manager together with its resolver, loaders and error
        // listener.
        if (managerPck == null) {
            initManagePck();
        }

        managerPck.load(startPath, TextureAtlas.class);
        managerPck.load(listPath, TextureAtlas.class);
        Log.i(TAG, "loadPack");
    }

    /**
     * Mirror of loadPack for the game group. The check looks for startAtlas in the manager, and
     * freePack also disposes the two background textures.
     */
    public void loadPack1() {

        // release the menu packs before loading the game packs
        if (startAtlas != null && managerPck != null
                && managerPck.containsAsset(startAtlas)) {
            freePack();
            managerPck.clear();
        }
        if (managerPck == null) {
            initManagePck();
        }

        // This is queue order only. loadNormalImg, loadResultImg and loadeffectImage each check
        // their own path.
        managerPck.load(normalPath, TextureAtlas.class);
        managerPck.load(resultPath, TextureAtlas.class);
        managerPck.load(effectPath, TextureAtlas.class);
    }

    // start img (main menu screen)
    public static TextureRegion Trclassic;

    public static TextureRegion Trpuzzle;

    public static TextureRegion Trnew;

    /**
     * Filled by loadMainMenuScreenImg from regions girl1 to girl6, so index 0 holds girl1.
     */
    public static TextureRegion Trgirl[] = new TextureRegion[6];// 起始界面的mm

    public static TextureRegion Trlogo;

    public static TextureRegion Trmusicoff;

    public static TextureRegion Trmusicon;

    public static TextureRegion Trrate;

    public static TextureRegion Trpaihang;// 排行榜
    // list img
    public static TextureAtlas.AtlasRegion Arnumber;

    /**
     * One row of ten equal columns, cut from the lvnumber region in loadListImg.
     */
    public static TextureRegion lvnumberTr[][];

    /**
     * This array and the next four are filled for indices 0 to 3 from region names ending in 1 to
     * 4.
     */
    public static TextureRegion lockbgTr[] = new TextureRegion[4];

    public static TextureRegion questionTr[] = new TextureRegion[4];

    public static TextureRegion unStarTr[] = new TextureRegion[4];

    public static TextureAtlas.AtlasRegion levelTr[] = new TextureAtlas.AtlasRegion[4];

    /**
     * loadNormalImg later replaces index 2 with the game atlas region s3.
     */
    public static TextureAtlas.AtlasRegion scoreTr[] = new TextureAtlas.AtlasRegion[4];

    public static TextureRegion Trlocklv;

    public static TextureRegion starTr;

    /**
     * The texture behind this region, and the one behind Trmainbg, is disposed directly in
     * freePack.
     */
    public static TextureRegion Trlevelbg;

    public static TextureRegion Trlevel;

    public static TextureRegion Trleveltitle;

    public static TextureRegion Trmenu;

    public static TextureRegion Trtop;

    public static TextureRegion Trmainbg;

    public static TextureRegion Trbuttom;

    public static TextureRegion Trbestscore;

    public static TextureRegion TrbscoreNum;

    // normal img
    public static TextureRegion TrKingStar1[] = new TextureRegion[1];

    public static TextureRegion Trjg[] = new TextureRegion[4];

    public static TextureRegion Trl[] = new TextureRegion[4];

    public static TextureRegion Trlight[] = new TextureRegion[4];

    public static TextureRegion Trbomb[] = new TextureRegion[4];

    /**
     * Filled from pTime0 and pTime1; unlike most arrays here, the names start at zero.
     */
    public static TextureRegion TrpTime[] = new TextureRegion[2];

    public static TextureRegion Trpcandy[] = new TextureRegion[3];// 二色每块

    public static TextureRegion Trstareffect[] = new TextureRegion[4];

    /**
     * Both five-element arrays are filled from effect regions numbered 0 to 4.
     */
    public static TextureRegion TrthunderArray[] = new TextureRegion[5];
    public static TextureRegion TrebombArray[] = new TextureRegion[5];

    /**
     * All four corner fields are assigned one shared region, quan.
     */
    public static TextureRegion Trleft_top;

    public static TextureRegion Trright_top;

    public static TextureRegion Trleft_bottom;

    public static TextureRegion Trright_bottom;

    public static TextureRegion Trshu;

    public static TextureRegion Trheng;

    public static TextureRegion Trshu1;

    public static TextureRegion Trheng1;

    public static TextureRegion Trj7;

    public static TextureRegion Trj51;

    public static TextureRegion Trj6;

    public static TextureRegion Trj8;

    public static TextureRegion Trj1;

    public static TextureRegion Trj2;

    public static TextureRegion Trj3;

    public static TextureRegion Trj4;

    public static TextureRegion Trj5;

    public static TextureRegion Trj11;

    public static TextureRegion Trj21;

    public static TextureRegion Trj31;

    public static TextureRegion Trj41;

    public static TextureRegion Trj61;

    public static TextureRegion Trj71;

    public static TextureRegion Trtile;

    public static TextureRegion Trguang;

    public static TextureRegion Trtimeless;

    public static TextureRegion Trtimebackground;

    public static TextureRegion Trscore;

    public static TextureRegion Trscorefont;

    public static TextureRegion Trtimer;

    public static TextureRegion Trpause;

    public static TextureRegion Trpause_on;

    public static TextureRegion Trshadow;

    public static TextureRegion Trhand;

    public static TextureRegion Trlay3;// 设置背景

    public static TextureRegion Trlay32;// 设置背景

    public static TextureRegion Trlay33;// 设置背景

    public static TextureRegion Trtip1;

    public static TextureRegion Trtip2;

    public static TextureRegion Trmove_number;

    public static TextureRegion Trready;

    public static TextureRegion Trrank;

    public static TextureRegion Trgo;

    public static TextureRegion Trgou;

    public static TextureRegion Trget;

    public static TextureRegion Trstar;

    public static TextureRegion Trice;

    public static TextureRegion Trwhite;

    public static TextureRegion Trwhite2;

    public static TextureRegion Trwhite3;

    public static TextureRegion Trgold;

    public static TextureRegion Trgold2;

    public static TextureRegion Trgold3;

    public static TextureRegion Trts3;

    public static TextureRegion Trts33;

    public static TextureRegion Trtran;

    public static TextureRegion Trrect;

    public static TextureRegion Trgamebg;

    public static TextureRegion Trjindutiao1;

    public static TextureRegion Trjindutiao2;

    public static TextureRegion Trtile2;

    public static TextureRegion Trkuang;

    public static TextureRegion Trtarget;

    public static TextureRegion Trtargeted;

    public static TextureRegion Trtargeted2;

    public static TextureRegion TrhintH1;

    public static TextureRegion TrhintH2;

    public static TextureRegion TrhintH3;

    public static TextureRegion TrhintH4;

    /**
     * Built after TrhintH1 to TrhintH4 are found, in that order, so index 0 is hintH1.
     * TrhintVArray below follows the same pattern.
     */
    public static TextureRegion[] TrhintHArray;

    public static TextureRegion TrhintV1;

    public static TextureRegion TrhintV2;

    public static TextureRegion TrhintV3;

    public static TextureRegion TrhintV4;

    public static TextureRegion[] TrhintVArray;

    public static TextureRegion TrLaserH;
    public static TextureRegion TrLaserW;

    public static TextureRegion TrTimerBg;


    // result img
    public static TextureRegion TrgamecompleteBg;

    public static TextureRegion TrWinBestScore;

    public static TextureRegion TrwinBg;

    public static TextureRegion TrfailBg;

    public static TextureRegion TrmbtnMore;

    public static TextureRegion TrmbtnMore2;

    public static TextureRegion Trnostar;

    public static TextureRegion Trnostareffect;

    public static TextureRegion TrmenuClk;

    public static TextureRegion Trresume;

    public static TextureRegion TrresumeClk;

    public static TextureRegion Trretry;

    public static TextureRegion TrretryClk;

    public static TextureRegion Trnext;

    public static TextureRegion TrnextClk;

    public static TextureRegion TrBtnRetry;

    public static TextureRegion TrBtnRetry2;

    public static TextureRegion TrBtnMenu;

    public static TextureRegion TrBtnMenu2;

    public static TextureRegion TrpauseText;

    public static TextureRegion TrScoreframe;

    /**
     * Taken from the result atlas region bscore.
     */
    public static TextureAtlas.AtlasRegion Arretnumber;

    /**
     * Always returns true; it reads no loading state.
     */
    public static boolean bLoadingScreen() {
        return true;
    }

    /**
     * Copies menu regions only once startPath has loaded. loadListImg and the one-time creation of
     * the standalone textures run in every case, whether or not the start atlas is ready.
     */
    public void loadMainMenuScreenImg() {
        Log.i(TAG, "loadMainMenuScreenImg");

        // While the atlas is still loading, each field here keeps its previous value, which is
        // null on the first run.
        if (managerPck.isLoaded(startPath, TextureAtlas.class)) {
            startAtlas = managerPck.get(startPath, TextureAtlas.class);

            Trclassic = startAtlas.findRegion("classic");
            Trpuzzle = startAtlas.findRegion("puzzle");
            Trnew = startAtlas.findRegion("new");
            Trlogo = startAtlas.findRegion("logo");
            Trmusicoff = startAtlas.findRegion("musicoff");
            Trmusicon = startAtlas.findRegion("musicon");
            Trrate = startAtlas.findRegion("rate");
            Trpaihang = startAtlas.findRegion("paihang");
            // girlIndex 0 maps to region girl1, so the names run from girl1 to girl6.
            for (int girlIndex = 0; girlIndex < 6; girlIndex++) {
                Trgirl[girlIndex] = startAtlas.findRegion("girl" + (girlIndex + 1));
            }
            Trmainbg = startAtlas.findRegion("mainbg");

        }
        // Called outside the if, so list regions are picked up even when the start atlas has not
        // loaded yet.
        loadListImg();

        // These textures are made once, kept while screens show them, and freed in dispose().
        if (TrIcon == null) {
            //ICON
            TrIcon = new TextureRegion(new Texture(Gdx.files.internal("data/icon.png")));
            //new_game_text
            TrNewGameText = new TextureRegion(new Texture(Gdx.files.internal("data/new_game_text.png")));

            //视频广告提示语
            TrVideoAdLab = new TextureRegion(new Texture(Gdx.files.internal("data/videoad/lb_show_video.png")));
            //播放视频广告
            TrVideoAdPlay = new TextureRegion(new Texture(Gdx.files.internal("data/videoad/play.png")));

            //增加步数
            TrAddMoves = new TextureRegion(new Texture(Gdx.files.internal("data/videoad/add_moves.png")));
        }

    }

    /**
     * Created together in loadMainMenuScreenImg, so dispose checks only TrIcon before freeing all
     * five.
     */
    public static TextureRegion TrIcon;

    public static TextureRegion TrNewGameText;

    public static TextureRegion TrVideoAdLab;

    public static TextureRegion TrVideoAdPlay;

    public static TextureRegion TrAddMoves;

    /**
     * Copies level-list regions only once listPath has loaded; otherwise every list field keeps
     * its old value.
     */
    public void loadListImg() {
        if (managerPck.isLoaded(listPath, TextureAtlas.class)) {
            listAtlas = managerPck.get(listPath, TextureAtlas.class);

            Arnumber = listAtlas.findRegion("lvnumber");
            // split returns rows by columns. With the full height, it gives one row whose width is
            // cut into tiles of width/10, using integer division. For example, a region 255 wide
            // gives tiles 25 wide, 255/25 = 10 columns, and the 5 leftover pixels go unused.
            lvnumberTr = Arnumber.split(Arnumber.getRegionWidth() / 10,
                    Arnumber.getRegionHeight());
            for (int i = 0; i < 4; i++) {
                // i runs from 0 to 3, so the names run from level1 to level4, f1 to f4, s1 to s4,
                // locks1 to locks4 and star1 to star4.
                lockbgTr[i] = listAtlas.findRegion("level" + (i + 1));
                levelTr[i] = listAtlas.findRegion("f" + (i + 1));
                scoreTr[i] = listAtlas.findRegion("s" + (i + 1));
                questionTr[i] = listAtlas.findRegion("locks" + (i + 1));
                unStarTr[i] = listAtlas.findRegion("star" + (i + 1));
            }
            Trlocklv = listAtlas.findRegion("lock");
            starTr = listAtlas.findRegion("star");
            Trlevelbg = listAtlas.findRegion("levelbg");
            Trleveltitle = listAtlas.findRegion("leveltitle");
            Trtop = listAtlas.findRegion("top");
            Trbuttom = listAtlas.findRegion("bottom");

        }

    }

    /**
     * Fills game-screen regions only once normalPath has loaded. It then always creates the count
     * textures and continues into loadResultImg, which continues into loadeffectImage, so one call
     * covers the whole game group.
     */
    public void loadNormalImg() {
        if (managerPck.isLoaded(normalPath, TextureAtlas.class)) {
            normalAtlas = managerPck.get(normalPath, TextureAtlas.class);

            Trj1 = normalAtlas.findRegion("j1");
            Trj2 = normalAtlas.findRegion("j2");
            Trj3 = normalAtlas.findRegion("j3");
            Trj4 = normalAtlas.findRegion("j4");
            Trj5 = normalAtlas.findRegion("j5");
            Trj6 = normalAtlas.findRegion("j6");
            Trj7 = normalAtlas.findRegion("j7");
            Trj8 = normalAtlas.findRegion("j8");

            Trj11 = normalAtlas.findRegion("j11");
            Trj21 = normalAtlas.findRegion("j21");
            Trj31 = normalAtlas.findRegion("j31");
            Trj41 = normalAtlas.findRegion("j41");
            Trj51 = normalAtlas.findRegion("j51");
            Trj61 = normalAtlas.findRegion("j61");
            Trj71 = normalAtlas.findRegion("j71");
            Trheng = normalAtlas.findRegion("heng");
            Trheng1 = normalAtlas.findRegion("heng1");
            Trshu1 = normalAtlas.findRegion("shu1");
            Trshu = normalAtlas.findRegion("shu");

            // In this chained assignment every corner field refers to the same region object.
            Trleft_top = Trleft_bottom = Trright_bottom = Trright_top = normalAtlas
                    .findRegion("quan");
            Trtargeted = normalAtlas.findRegion("targeted");
            Trtargeted2 = normalAtlas.findRegion("targeted2");
            Trhand = normalAtlas.findRegion("hand");

            Trts3 = normalAtlas.findRegion("ts3");
            Trts33 = normalAtlas.findRegion("ts33");

            TrhintH1 = normalAtlas.findRegion("hintH1");
            TrhintH2 = normalAtlas.findRegion("hintH2");
            TrhintH3 = normalAtlas.findRegion("hintH3");
            TrhintH4 = normalAtlas.findRegion("hintH4");

            TrhintHArray = new TextureRegion[]{TrhintH1, TrhintH2, TrhintH3,
                    TrhintH4};

            TrhintV1 = normalAtlas.findRegion("hintV1");
            TrhintV2 = normalAtlas.findRegion("hintV2");
            TrhintV3 = normalAtlas.findRegion("hintV3");
            TrhintV4 = normalAtlas.findRegion("hintV4");

            TrhintVArray = new TextureRegion[]{TrhintV1, TrhintV2, TrhintV3,
                    TrhintV4};

            Trtimebackground = normalAtlas.findRegion("timebackground");
            Trtimer = normalAtlas.findRegion("time");
            Trtimeless = normalAtlas.findRegion("timeless");
            Trlevel = normalAtlas.findRegion("level");
            Trscore = normalAtlas.findRegion("scorescore");
            Trbestscore = normalAtlas.findRegion("best");
            Trpause_on = normalAtlas.findRegion("gamepause_on");
            Trpause = normalAtlas.findRegion("gamepause");
            Trlay3 = normalAtlas.findRegion("lay");
            Trlay32 = normalAtlas.findRegion("lay2");
            Trlay33 = normalAtlas.findRegion("lay3");

            Trwhite = normalAtlas.findRegion("white");
            Trwhite2 = normalAtlas.findRegion("white2");
            Trwhite3 = normalAtlas.findRegion("white3");
            Trgold = normalAtlas.findRegion("gold");
            Trgold2 = normalAtlas.findRegion("gold2");
            Trgold3 = normalAtlas.findRegion("gold3");

            normalAtlas.findRegion("run");
            Trrect = normalAtlas.findRegion("rect");
            TrKingStar1[0] = normalAtlas.findRegion("xing");
            Trguang = normalAtlas.findRegion("guang");
            TrTimerBg = normalAtlas.findRegion("time_frame");
            // Index i reads regions jg, L, light and bomb numbered i+1, from 1 to 4.
            for (int i = 0; i < 4; i++) {
                Trjg[i] = normalAtlas.findRegion("jg" + (i + 1));
                Trl[i] = normalAtlas.findRegion("L" + (i + 1));
                Trlight[i] = normalAtlas.findRegion("light" + (i + 1));
                Trbomb[i] = normalAtlas.findRegion("bomb" + (i + 1));
            }

            // i is used as given, so this reads regions pTime0 and pTime1.
            for (int i = 0; i < 2; i++) {
                TrpTime[i] = normalAtlas.findRegion("pTime" + i);
            }
            Trgo = normalAtlas.findRegion("go");
            Trready = normalAtlas.findRegion("ready");
            Trice = normalAtlas.findRegion("ice");
            Trscorefont = normalAtlas.findRegion("scorefont");
            Trtip1 = normalAtlas.findRegion("tip1");
            Trtip2 = normalAtlas.findRegion("tip2");
            Trrank = normalAtlas.findRegion("rank");
            Trtran = normalAtlas.findRegion("tran");
            // Only index 2 is replaced here; indices 0, 1 and 3 keep what loadListImg stored.
            scoreTr[2] = normalAtlas.findRegion("s3");

            // Arnumber now refers to the game atlas. lvnumberTr is not split again here and keeps
            // its earlier tiles.
            Arnumber = normalAtlas.findRegion("lvnumber");
            Trtile = normalAtlas.findRegion("tile");
            Trtile2 = normalAtlas.findRegion("tile2");
            Trgamebg = normalAtlas.findRegion("gamebg");
            Trget = normalAtlas.findRegion("get");
            // Names run from candy1 to candy3, filling all three slots.
            for (int i = 0; i < 3; i++) {
                Trpcandy[i] = normalAtlas.findRegion("candy" + (i + 1));
            }

            Trgou = normalAtlas.findRegion("gou");
            Trjindutiao1 = normalAtlas.findRegion("jindutiao1");
            Trjindutiao2 = normalAtlas.findRegion("jindutiao2");
            Trkuang = normalAtlas.findRegion("kuang");
            Trstar = normalAtlas.findRegion("star");
            Trtarget = normalAtlas.findRegion("target");
        }
        // Runs whether or not the game atlas is loaded, building new count textures on each call.
        loadFnt();
        loadResultImg();
    }

    /**
     * Copies result-screen regions only once resultPath has loaded, then always moves on to
     * loadeffectImage.
     */
    public void loadResultImg() {

        if (managerPck.isLoaded(resultPath, TextureAtlas.class)) {
            resultAtlas = managerPck.get(resultPath, TextureAtlas.class);
            TrgamecompleteBg = resultAtlas.findRegion("gamecompleteBg");
            TrWinBestScore = resultAtlas.findRegion("WinBestScore");
            TrwinBg = resultAtlas.findRegion("winBg");
            TrfailBg = resultAtlas.findRegion("failBg");
            Trmenu = resultAtlas.findRegion("mbtnMenu");
            TrmenuClk = resultAtlas.findRegion("mbtnMenu2");
            Trresume = resultAtlas.findRegion("BtnResume");
            TrresumeClk = resultAtlas.findRegion("BtnResume2");

            TrBtnRetry = resultAtlas.findRegion("BtnRetry");
            TrBtnRetry2 = resultAtlas.findRegion("BtnRetry2");
            TrBtnMenu = resultAtlas.findRegion("BtnMenu");
            TrBtnMenu2 = resultAtlas.findRegion("BtnMenu2");

            Trnext = resultAtlas.findRegion("mbtnNext");
            TrnextClk = resultAtlas.findRegion("mbtnNext2");
            Trretry = resultAtlas.findRegion("mbtnRetry");
            TrretryClk = resultAtlas.findRegion("mbtnRetry2");
            TrmbtnMore = resultAtlas.findRegion("mbtnMore");
            TrmbtnMore2 = resultAtlas.findRegion("mbtnMore2");

            for (int k = 0; k < 4; k++) {
                // star1 to star4 from the result atlas, a different atlas from the one unStarTr
                // reads the same names from.
                Trstareffect[k] = resultAtlas.findRegion("star" + (k + 1));
            }
            Trnostareffect = resultAtlas.findRegion("nostar");

            TrScoreframe = resultAtlas.findRegion("Scoreframe");
            Trshadow = resultAtlas.findRegion("shadow");
            Arretnumber = resultAtlas.findRegion("bscore");
            TrpauseText = resultAtlas.findRegion("titlepause");
            // Overwrites the music button regions that loadMainMenuScreenImg took from the start
            // atlas. They point into the result atlas until the menu images load again.
            Trmusicoff = resultAtlas.findRegion("musicoff");
            Trmusicon = resultAtlas.findRegion("musicon");
        }
        loadeffectImage();
    }

    /**
     * Copies effect regions only once effectPath has loaded; it is reached through loadNormalImg
     * and loadResultImg.
     */
    public void loadeffectImage() {
        if (managerPck.isLoaded(effectPath, TextureAtlas.class)) {
            effectAtlas = managerPck.get(effectPath, TextureAtlas.class);
            // k is used as given, so this reads thunder0 to thunder4 and ebomb0 to ebomb4.
            for (int k = 0; k < 5; k++) {
                TrthunderArray[k] = effectAtlas.findRegion("thunder" + k);
                TrebombArray[k] = effectAtlas.findRegion("ebomb" + k);
            }

            TrLaserH = effectAtlas.findRegion("LaserH");
            TrLaserW = effectAtlas.findRegion("LaserW");

        }
    }

    /**
     * Reads both images straight from internal files, bypassing managerPck and its resolver.
     * Linear filtering in both directions smooths the images when they are drawn scaled.
     */
    public void loadFnt() {
        Trfnt_collect_count = new Texture(
                Gdx.files.internal("data/collect_count_0.png"));
        Trfnt_collect_count.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Trfnt_move_count = new Texture(
                Gdx.files.internal("data/move_count_0.png"));
        Trfnt_move_count.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

    }

    public static final String soundPath = "data/sound/";

    /**
     * Fourteen file names. The list order is only the queue order, because each sound's key is its
     * full path.
     */
    private static final String[] soundNames = {"sfx_click.ogg", "sfx_blitz.ogg", "lightning.ogg",
            "sfx_combo.ogg", "sfx_bomb.ogg", "sfx_timewarning.ogg", "go.ogg", "ready.ogg",
            "addtime.ogg", "sfx_jewelsstar.ogg", "sfx_pass.ogg", "soundLose.ogg", "soundWin.ogg",
            "sfx_count.ogg"};

    /**
     * Loads every effect sound AudioMng plays, by file name under soundPath, and waits for them.
     */
    public void loadAudio() {
        for (String name : soundNames) {
            // The key is soundPath plus the name, for example data/sound/go.ogg. Getting the sound
            // back later must use the same joined string.
            managerSound.load(soundPath + name, Sound.class);
        }
        // Blocks until every queued sound has loaded. This manager has no error listener, so a
        // failed load surfaces here as an exception.
        managerSound.finishLoading();
    }

    /**
     * Releases audio first, then the standalone textures, then every atlas held by managerPck.
     */
    public void dispose() {
        if (AudioMng.getInstance() != null) {
            // AudioMng is disposed before managerSound, which frees each Sound it loaded.
            AudioMng.getInstance().dispose();
        }

        managerSound.dispose();
        // Checking only TrIcon is enough because all five are created in one block.
        if (TrIcon != null) {
            for (TextureRegion region : new TextureRegion[]{TrIcon, TrNewGameText, TrVideoAdLab, TrVideoAdPlay, TrAddMoves})
                region.getTexture().dispose();
            // Nulling them lets a later loadMainMenuScreenImg create them again.
            TrIcon = TrNewGameText = TrVideoAdLab = TrVideoAdPlay = TrAddMoves = null;
        }
        // clear and dispose sit in separate try blocks, so dispose still runs if clear throws.
        try {
            managerPck.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            managerPck.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void error(AssetDescriptor asset, Throwable t) {
        Log.i(TAG, "fileName = " + asset.fileName + " type = " + asset.type + "t"
                + t.toString());

    }
}
