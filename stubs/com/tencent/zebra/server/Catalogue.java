/*
 * Part of the stand-in for the app's watermark database server (see ZebraServer): its stored
 * catalogue of categories, watermarks, resource updates, ads and operation data, each section with
 * its version, and the files the catalogue names. The files are made at start-up: small generated
 * PNGs and zips of them, placeholder art only; no pack holds a watermark template.
 */
package com.tencent.zebra.server;

import WMDBClientInterface.stAD;
import WMDBClientInterface.stCategory;
import WMDBClientInterface.stOpDataItem;
import WMDBClientInterface.stReturns;
import WMDBClientInterface.stVersions;
import WMDBClientInterface.stWMDBCombinReq;
import WMDBClientInterface.stWMDBCombinRsp;
import WMDBClientInterface.stWMResource;
import WMDBClientInterface.stWatermark;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Catalogue
{
  final int watermarkVersion = 3;
  final int wmResourceVersion = 2;
  final int adVersion = 2;
  final int opVersion = 1;
  /** Bumped together with the watermark list, so GetChangeFlag reports it. */
  final int changeVersion = watermarkVersion;

  /** id, name, priority */
  private static final Object[][] CATEGORIES = {
    { "travel", "旅行", 1 }, { "food", "美食", 2 }, { "mood", "心情", 3 },
  };
  /** id, category, name, version, priority, mask (2 = members' watermark), colour */
  private static final Object[][] WATERMARKS = {
    { "travel_ticket", "travel", "车票", 1, 1, 1, 0x3c8dde },
    { "travel_stamp", "travel", "邮戳", 2, 2, 1, 0xde7a3c },
    { "food_menu", "food", "菜单", 1, 1, 1, 0xd9b43b },
    { "food_calorie", "food", "卡路里", 1, 2, 2, 0x6bbf59 },
    { "mood_weather", "mood", "心情天气", 3, 1, 1, 0x8c5bd6 },
    { "mood_note", "mood", "便签", 1, 2, 1, 0xe05a8a },
  };

  private final ArrayList<stCategory> categories = new ArrayList<stCategory>();
  private final ArrayList<stWatermark> watermarks = new ArrayList<stWatermark>();
  private final ArrayList<stWMResource> resources = new ArrayList<stWMResource>();
  private final ArrayList<stAD> ads = new ArrayList<stAD>();
  private final ArrayList<stOpDataItem> opData = new ArrayList<stOpDataItem>();

  /** Builds the catalogue with URLs under base and writes its files under dir. */
  Catalogue(String base, File dir) throws IOException
  {
    for (Object[] c : CATEGORIES)
    {
      stCategory category = new stCategory();
      category.id = (String) c[0];
      category.name = (String) c[1];
      category.priority = (Integer) c[2];
      category.iconUrl = base + "/files/icon/" + category.id + ".png";
      category.iconSelectedUrl = base + "/files/icon/" + category.id + "_selected.png";
      write(dir, "icon/" + category.id + ".png", png(64, 64, 0x999999));
      write(dir, "icon/" + category.id + "_selected.png", png(64, 64, 0x33aaff));
      categories.add(category);
    }
    for (Object[] w : WATERMARKS)
    {
      stWatermark watermark = new stWatermark();
      watermark.id = (String) w[0];
      watermark.categoryId = (String) w[1];
      watermark.name = (String) w[2];
      watermark.version = (Integer) w[3];
      watermark.priority = (Integer) w[4];
      watermark.mask = (Integer) w[5];
      watermark.miniSupportVersion = 1.0;
      watermark.thumbUrl = base + "/files/thumb/" + watermark.id + ".png";
      watermark.packageUrl4Android = base + "/files/pack/" + watermark.id + ".zip";
      watermark.packageUrl4iPhone = watermark.packageUrl4Android;
      int colour = (Integer) w[6];
      write(dir, "thumb/" + watermark.id + ".png", png(120, 160, colour));
      // A pack unpacks into the watermark root as "<id>/...".
      write(dir, "pack/" + watermark.id + ".zip", zip(watermark.id + "/", png(240, 320, colour)));
      watermarks.add(watermark);
      if (watermark.version > 1)
      {
        // A resource update unpacks straight into the watermark's own folder.
        stWMResource resource = new stWMResource();
        resource.wmId = watermark.id;
        resource.version = watermark.version;
        resource.xmlResUrl = base + "/files/res/" + watermark.id + "_" + watermark.version + ".zip";
        write(dir, "res/" + watermark.id + "_" + watermark.version + ".zip", zip("", png(240, 320, colour ^ 0xffffff)));
        resources.add(resource);
      }
    }
    ads.add(ad(1, 2, "food_menu", "本周推荐：菜单", base + "/files/ad/banner.png", base + "/files/pack/food_menu.zip", "", 0));
    ads.add(ad(2, 1, "travel_stamp", "限时水印：邮戳", base + "/files/ad/promotion.png", base + "/files/pack/travel_stamp.zip", "", 0));
    ads.add(ad(3, 1, "", "独立版相机", base + "/files/ad/cover.png", "", base + "/recommend/getIndMetooAndroid.html", 2));
    ads.add(ad(5, 1, "mood_weather", "今日推荐", base + "/files/ad/recommend.png", "", base + "/recommend/getIndResidentQQA.html", 0));
    write(dir, "ad/banner.png", png(640, 160, 0xf0a030));
    write(dir, "ad/promotion.png", png(320, 480, 0x30a0f0));
    write(dir, "ad/cover.png", png(320, 480, 0x50c080));
    write(dir, "ad/recommend.png", png(96, 96, 0xe04040));

    // The operation window runs from yesterday for thirty days.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    long now = System.currentTimeMillis();
    stOpDataItem op = new stOpDataItem();
    op.wmId = "mood_weather";
    op.sceneId = "sunny";
    op.mask = 1;
    op.bgtime = format.format(new Date(now - 24L * 3600 * 1000));
    op.edtime = format.format(new Date(now + 30L * 24 * 3600 * 1000));
    opData.add(op);
  }

  private stAD ad(int position, int mode, String wmId, String title, String coverUrl, String wmPackageUrl, String packageUrl, int packageVersion)
  {
    stAD ad = new stAD();
    ad.positionId = position;
    ad.appid = 1004;
    ad.mode = mode;
    ad.onOff = 1;
    ad.version = adVersion;
    ad.isUpdated = true;
    ad.wmId = wmId;
    ad.title = title;
    ad.content = title;
    ad.coverUrl = coverUrl;
    ad.wmPackageUrl = wmPackageUrl;
    ad.packageUrl = packageUrl;
    ad.packageVersion = packageVersion;
    return ad;
  }

  /**
   * Each section is sent only when the stored version is above the one the client holds (ret 1);
   * otherwise ret is 0 and the section stays empty. Resource updates are those newer than the
   * client's resource version.
   */
  synchronized stWMDBCombinRsp answer(stWMDBCombinReq req)
  {
    stVersions held = req.versions == null ? new stVersions() : req.versions;
    stWMDBCombinRsp rsp = new stWMDBCombinRsp();
    rsp.retures = new stReturns();
    rsp.curVersions = new stVersions();
    rsp.curVersions.watermarkVersion = watermarkVersion;
    rsp.curVersions.wmResourceVersion = wmResourceVersion;
    rsp.curVersions.adVersion = adVersion;
    rsp.curVersions.opVersion = opVersion;
    rsp.curVersions.flashSceenVersion = held.flashSceenVersion;
    rsp.curVersions.androidPushVersion = held.androidPushVersion;
    if (watermarkVersion > held.watermarkVersion)
    {
      rsp.retures.retWatermark = 1;
      rsp.categories = new ArrayList<stCategory>(categories);
      rsp.watermarks = new ArrayList<stWatermark>(watermarks);
    }
    if (wmResourceVersion > held.wmResourceVersion)
    {
      rsp.retures.retWMResource = 1;
      rsp.wmResources = new ArrayList<stWMResource>();
      for (stWMResource resource : resources)
        if (resource.version > held.wmResourceVersion)
          rsp.wmResources.add(resource);
    }
    if (adVersion > held.adVersion)
    {
      rsp.retures.retAD = 1;
      rsp.ads = new ArrayList<stAD>(ads);
    }
    if (opVersion > held.opVersion)
    {
      rsp.retures.retOperation = 1;
      rsp.opData = new ArrayList<stOpDataItem>(opData);
    }
    return rsp;
  }

  synchronized ArrayList<stWatermark> watermarks()
  {
    return new ArrayList<stWatermark>(watermarks);
  }

  synchronized ArrayList<stAD> ads()
  {
    return new ArrayList<stAD>(ads);
  }

  private static void write(File dir, String name, byte[] data) throws IOException
  {
    File file = new File(dir, name);
    file.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(file))
    {
      out.write(data);
    }
  }

  /** A zip holding the art under prefix: a background and a thumbnail. */
  private static byte[] zip(String prefix, byte[] art) throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes))
    {
      for (String name : new String[] { "background.png", "thumb.png" })
      {
        zip.putNextEntry(new ZipEntry(prefix + name));
        zip.write(art);
        zip.closeEntry();
      }
    }
    return bytes.toByteArray();
  }

  /** An RGB PNG shading from the colour at the top to a darker tone at the bottom. */
  static byte[] png(int width, int height, int rgb)
  {
    try
    {
      ByteArrayOutputStream pixels = new ByteArrayOutputStream();
      try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels))
      {
        byte[] row = new byte[1 + width * 3];
        for (int y = 0; y < height; y++)
        {
          double shade = 1.0 - 0.5 * y / height;
          for (int x = 0; x < width; x++)
            for (int c = 0; c < 3; c++)
              row[1 + x * 3 + c] = (byte) (((rgb >> (16 - 8 * c)) & 0xff) * shade);
          deflate.write(row);
        }
      }
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(png);
      out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
      ByteArrayOutputStream header = new ByteArrayOutputStream();
      DataOutputStream h = new DataOutputStream(header);
      h.writeInt(width);
      h.writeInt(height);
      h.write(new byte[] { 8, 2, 0, 0, 0 });
      chunk(out, "IHDR", header.toByteArray());
      chunk(out, "IDAT", pixels.toByteArray());
      chunk(out, "IEND", new byte[0]);
      return png.toByteArray();
    }
    catch (IOException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException
  {
    byte[] name = type.getBytes(StandardCharsets.US_ASCII);
    CRC32 crc = new CRC32();
    crc.update(name);
    crc.update(data);
    out.writeInt(data.length);
    out.write(name);
    out.write(data);
    out.writeInt((int) crc.getValue());
  }
}
