/*
 * Saves and loads game state in MIDP record stores, with three save slots stored under record IDs
 * 1 to 3. saveToRMS has getRMSBytes write the fields for one store into a DataOutputStream.
 * saveRMSBytes then pads the store with placeholder records until the slot exists and overwrites
 * that record. readFromRMS fetches a record with readRMSBytes, and parseRMSBytes reads the fields
 * back in exactly the order they were written, so the writer and the parser must always change
 * together. Role records load into the per-slot savedHeroTemp cache, while scene and public
 * records write straight into static fields of CGame, Mission, MessageQQ and UI_1. recordInfo
 * holds one summary string per slot and must be allocated, by readRecordInfo, before
 * checkRecordInfo or deleteRMS(int) run.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/******************************************
 *	存储类
 *	
 *	byte
 *	short
 *	int
 *	String
 * 	boolean
 *******************************************/
public class Record {

	/**
	 * Store names: the role and scene stores keep one record per slot, and the public store is
	 * only read from record 1 in this class.
	 */
	public static final String DB_ROL = "RMS_RZSG_ROL";
	public static final String DB_SCE = "RMS_RZSG_SEN";
	public static final String DB_CFG = "RMS_RZSG_CFG";
	public static final String DB_PUB = "RMS_RZSG_PUB";
	
	/**
	 * Slot IDs are 1-based record IDs, while savedHeroTemp and recordInfo are indexed by slot ID
	 * minus 1.
	 */
	public static final byte NUM_RMS_RECORD = 3;
	public static final byte RECORD_ID_0 = 1;
	public static final byte RECORD_ID_1 = 2;
	public static final byte RECORD_ID_2 = 3;

	public static byte RECORD_CUR_ID = RECORD_ID_0;
	
	/**
	 * Heroes parsed from each slot's role record. An entry stays null until a load succeeds and is
	 * reset to null by deleteRMS(int); a scene save stores a reference to the live CGame.curHero
	 * here.
	 */
	public static XHero[] savedHeroTemp = new XHero[NUM_RMS_RECORD];
	public static String[] recordInfo = null;
	
	/**
	 * Returns true as soon as the role store holds at least one record, including the one-byte
	 * placeholders left by deleteRMS(int) or saveRMSBytes. Opening with create set to false throws
	 * RecordStoreNotFoundException for a missing store, which is caught and leaves the result
	 * false.
	 */
	public static boolean bHadSaveRecord()
	{
		boolean in_record = false;
		try
		{
			int numRecords = 0;
			RecordStore recordStore = RecordStore.openRecordStore(
					DB_ROL, false);
			if (recordStore != null)
			{
				numRecords = recordStore.getNumRecords();
				if (numRecords > 0)
					in_record = true;
			}
			recordStore.closeRecordStore();
			recordStore = null;
		}catch (RecordStoreFullException e)
		{
		} catch (RecordStoreNotFoundException e)
		{
		} catch (RecordStoreException e)
		{
		}
		return in_record;
	}
	
	/**
	 * Rebuilds the summary for a 1-based slot ID: an empty slot gets the first tip text, otherwise
	 * the tip texts are followed by the play time from PERSONAL_RECORD[0]. Tools.getTime is called
	 * with selectors 2, 1 and 0, and each result goes before the hour, minute and second
	 * characters.
	 */
	public static final void checkRecordInfo(byte id){
		if(savedHeroTemp[id - 1] == null){
			recordInfo[id-1] = Data.TIP_RECORD[0];
		}else{
			StringBuffer temp = new StringBuffer();
			int spendTime = savedHeroTemp[id-1].PERSONAL_RECORD[0];
			temp.append(Data.TIP_RECORD[1])
					.append("&"+Data.TIP_RECORD[2])
					.append(Tools.getTime((byte)2, spendTime))
					.append("时")
					.append(Tools.getTime((byte)1, spendTime))
					.append("分")
					.append(Tools.getTime((byte)0, spendTime))
					.append("秒");
			recordInfo[id-1] = temp.toString();
		}
	}
	
	/**
	 * Removes the whole role, scene and config stores; the public store is kept.
	 */
	public static void deleteAll(){
		try{
			deleteRMS(DB_ROL);
			deleteRMS(DB_SCE);
			deleteRMS(DB_CFG);
		}catch(Exception e){
		}
	}
	
	/**
	 * Clears a slot by overwriting its records with a single zero byte instead of deleting them,
	 * so the record IDs of the other slots stay where they are. readFromRMS then treats the slot
	 * as empty because the record length is not greater than 1. The role store is handled first,
	 * so an exception there, such as the slot's record not existing yet, skips the scene store.
	 */
	public static void deleteRMS(int id){
		try 
		{
			recordInfo[id-1] = Data.TIP_RECORD[0];
			savedHeroTemp[id - 1] = null;
			RecordStore recordStore = RecordStore.openRecordStore(DB_ROL, false);
			if (recordStore != null)
			{
				byte []  record = new byte[1];
				recordStore.setRecord(id, record, 0, 1);
			}
			recordStore.closeRecordStore();
			
			recordStore = RecordStore.openRecordStore(DB_SCE, false);
			if (recordStore != null)
			{
				byte []  record = new byte[1];
				recordStore.setRecord(id, record, 0, 1);
			}
			recordStore.closeRecordStore();

		}catch (Exception e) {
		}
	}
	
	/**
	 * Opens without creating, so a missing store throws and is ignored. The store is closed before
	 * deleteRecordStore because MIDP refuses to delete an open store.
	 */
	public static void deleteRMS(String dataBase){
		try 
		{
			RecordStore recordStore = RecordStore.openRecordStore(dataBase, false);
			if (recordStore != null)
			{
				recordStore.closeRecordStore();
				RecordStore.deleteRecordStore(dataBase);
			}
		}catch (Exception e) {
		}
	}
	
	/**
	 * Serializes the state belonging to dataBase into the supplied stream and returns the buffered
	 * bytes. The config store gets an empty array and an unknown name gets null, which makes
	 * saveRMSBytes fail.
	 */
	private static byte[] getRMSBytes(String dataBase, int recordId, ByteArrayOutputStream byteArrayOutputStream, DataOutputStream outputStream)
			throws Exception
	{
		byte[] s = null;
		if (dataBase.equals(DB_ROL)){
			
			outputStream.writeInt(CGame.curHero.curExp);
			outputStream.writeInt(CGame.curHero.curNeedExp);
			
			outputStream.writeInt(CGame.curHero.money);
			outputStream.writeInt(CGame.curHero.hero_ChangeTime);
			outputStream.writeInt(CGame.curHero.hero_RageValue);
			outputStream.writeInt(CGame.curHero.hero_LV_Limit);
			
			// Arrays are written with an int length prefix followed by the elements, and
			// parseRMSBytes reads the same prefix to know how many elements follow.
			outputStream.writeInt(CGame.curHero.property.length);
			for (int i = 0; i < CGame.curHero.property.length; i++)
			{
				outputStream.writeShort(CGame.curHero.property[i]);
			}
			
			// Hashtable keys are not written; on load each entry's key is rebuilt from
			// CGoods.getKey().
			Enumeration tempEnum = CGame.curHero.hsEquipList.keys();
			outputStream.writeInt(CGame.curHero.hsEquipList.size());
			while (tempEnum.hasMoreElements())
			{
				CGoods obj = (CGoods) CGame.curHero.hsEquipList.get(tempEnum.nextElement());
				Tools.saveArrayShort1(obj.property, outputStream);
				Tools.saveArrayShort1(obj.affectProperty, outputStream);
			}
			tempEnum = CGame.curHero.hsItemList.keys();
			outputStream.writeInt(CGame.curHero.hsItemList.size());
			while (tempEnum.hasMoreElements())
			{
				CGoods obj = (CGoods) CGame.curHero.hsItemList.get(tempEnum.nextElement());
				Tools.saveArrayShort1(obj.property, outputStream);
			}
			
			// Each skill takes six values in a fixed order: ID, level, learned flag, points, hot
			// key index and max cooldown.
			outputStream.writeInt(CGame.curHero.skills.length);
			for(int i = 0; i < CGame.curHero.skills.length; i++){
				Skill tempSkill = CGame.curHero.skills[i];
				outputStream.writeShort(tempSkill.getSkillID());
				outputStream.writeShort(tempSkill.getLevel());
				outputStream.writeBoolean(tempSkill.hasLearn());
				outputStream.writeShort(tempSkill.getPointCount());
				outputStream.writeShort(tempSkill.getHotKeyIndex());
				outputStream.writeShort(tempSkill.getCDMaxTime());
			}

			outputStream.writeInt(CGame.curHero.baseInfo.length);
			for (int i = 0; i < CGame.curHero.baseInfo.length; i++)
			{
				outputStream.writeShort(CGame.curHero.baseInfo[i]);
			}
			
			outputStream.writeInt(CGame.curHero.PROS.length);
			for (int i = 0; i < CGame.curHero.PROS.length; i++)
			{
				outputStream.writeShort(CGame.curHero.PROS[i]);
			}
			
			outputStream.writeInt(CGame.curHero.propertyChangeByItem.length);
			for (int i = 0; i < CGame.curHero.propertyChangeByItem.length; i++)
			{
				outputStream.writeShort(CGame.curHero.propertyChangeByItem[i]);
			}
			
			// addPetIndex comes before the pet count. Each pet is prefixed by its hashtable key
			// parsed as an int, so a non-numeric key throws and the whole save returns false.
			Enumeration tempEnum2 = CGame.curHero.hsPetList.keys();
			outputStream.writeInt(CGame.curHero.addPetIndex);
			outputStream.writeInt(CGame.curHero.hsPetList.size());
			while(tempEnum2.hasMoreElements())
			{
				String tempStr = (String)tempEnum2.nextElement();
				CPet pet = (CPet) CGame.curHero.hsPetList.get(tempStr);
				outputStream.writeInt(Integer.parseInt(tempStr));
				Tools.saveArrayShort1(pet.property, outputStream);
				Tools.saveArrayShort1(pet.baseInfo, outputStream);
				outputStream.writeInt(pet.skillHasLearn.length);
				for(int i = 0; i < pet.skillHasLearn.length; i++){
					outputStream.writeBoolean(pet.skillHasLearn[i]);
				}
			}
			// 0 is written when no pet is carried; on load the key is looked up as a string in the
			// pet list.
			if(CGame.curHero.carryPet != null)
				outputStream.writeInt(CGame.curHero.carryPet.key);
			else
				outputStream.writeInt(0);
			
			// ACTION_ORDER has no outer count; the parser relies on a new XHero having an
			// ACTION_ORDER array of the same length.
			for(int i = 0; i < CGame.curHero.ACTION_ORDER.length; i++){
				Tools.saveArrayInt1(CGame.curHero.ACTION_ORDER[i], outputStream);
			}
			
			// These two global flags travel inside each slot's role record and are restored onto
			// the statics whenever any role record is parsed.
			outputStream.writeBoolean(CPet.petAidOpen);
			outputStream.writeBoolean(CGame.bOneKeyAttackOn);
			
			// Fixed counts with no prefix: 5 personal-record ints, then 9 pairs of achievement
			// flags.
			for(int i = 0; i < 5; i++){
				outputStream.writeInt(CGame.curHero.PERSONAL_RECORD[i]);
			}
			for (int i = 0; i < 9; i++) {
				outputStream.writeBoolean(CGame.curHero.ACHIEVEMENT_FINISHED[i]);
				outputStream.writeBoolean(CGame.curHero.hasGet[i]);
			}
			s = byteArrayOutputStream.toByteArray();
		}
		
		else if (dataBase.equals(DB_SCE)){
			outputStream.writeByte(CGame.curLevelID);
			outputStream.writeInt(CGame.opend_LevelCount);
			outputStream.writeInt(CGame.CL_curIndex);
			outputStream.writeInt(CGame.choose_Hero_Index);
			outputStream.writeInt(CGame.quest);
			// The count 100 is written explicitly so the parser can loop on it.
			outputStream.writeInt(100);
			for(int i = 0; i < 100; i++)
				outputStream.writeShort(CGame.systemVariates[i]);
			// Null mission entries are counted but not written. The parser skips the same indexes,
			// so the layout only matches when the same entries are null at save and load time.
			outputStream.writeInt(Mission.missions.length);
			for(int i = 0; i < Mission.missions.length; i++){
				if(Mission.missions[i] != null)
					outputStream.writeShort(Mission.missions[i].value);
			}
			// A scene save also caches the live hero for the slot and refreshes its summary, which
			// requires recordInfo to be allocated.
			savedHeroTemp[recordId - 1] = CGame.curHero;
			checkRecordInfo((byte)recordId);
			s = byteArrayOutputStream.toByteArray();
		}
		
		else if (dataBase.equals(DB_PUB)){
			// Public data is shared by all slots: the counters and the shop item and equipment
			// lists.
			outputStream.writeInt(MessageQQ.Diamonds_Count);
			outputStream.writeInt(MessageQQ.message_Info.length);
			for(int i = 0; i <MessageQQ.message_Info.length; i++)
				outputStream.writeInt(MessageQQ.message_Info[i]);
			outputStream.writeInt(CGame.dailyGift_info.length);
			for(int i = 0; i <CGame.dailyGift_info.length; i++)
				outputStream.writeInt(CGame.dailyGift_info[i]);
			outputStream.writeInt(CGame.open_LV_Info.length);
			for(int i = 0; i < CGame.open_LV_Info.length; i++){
				outputStream.writeBoolean(CGame.open_LV_Info[i]);
			}
			Enumeration tempEnum = UI_1.store_ItemList.keys();
			outputStream.writeInt(UI_1.store_ItemList.size());
			while (tempEnum.hasMoreElements())
			{
				CGoods obj = (CGoods) UI_1.store_ItemList.get(tempEnum.nextElement());
				Tools.saveArrayShort1(obj.property, outputStream);
			}
			tempEnum = UI_1.store_EquipList.keys();
			outputStream.writeInt(UI_1.store_EquipList.size());
			while (tempEnum.hasMoreElements())
			{
				CGoods obj = (CGoods) UI_1.store_EquipList.get(tempEnum.nextElement());
				Tools.saveArrayShort1(obj.property, outputStream);
				Tools.saveArrayShort1(obj.affectProperty, outputStream);
			}
			s = byteArrayOutputStream.toByteArray();
		}
		
		else if (dataBase.equals(DB_CFG)){
			s = byteArrayOutputStream.toByteArray();
		}
		return s;
	}
	
	/**
	 * Reads the fields in the order getRMSBytes wrote them and always returns true; any stream
	 * exception propagates to readFromRMS.
	 */
	private static boolean parseRMSBytes(String dataBase, int recordId,
			DataInputStream inputStream) throws Exception
	{
		if (dataBase.equals(DB_ROL))
		{
			// Converts the 1-based record ID into the savedHeroTemp index.
			recordId --;
			savedHeroTemp[recordId] = null;
			savedHeroTemp[recordId] = new XHero();
			savedHeroTemp[recordId].curExp = inputStream.readInt();
			savedHeroTemp[recordId].curNeedExp = inputStream.readInt();
			
			savedHeroTemp[recordId].money = inputStream.readInt();
			savedHeroTemp[recordId].hero_ChangeTime = inputStream.readInt();
			savedHeroTemp[recordId].hero_RageValue = inputStream.readInt();
			savedHeroTemp[recordId].hero_LV_Limit = inputStream.readInt();
			int maxCount = inputStream.readInt();
			// property is reused when XHero already allocates it, so its length must be at least
			// the stored count or the loop throws.
			if(savedHeroTemp[recordId].property == null)
				savedHeroTemp[recordId].property = new short[maxCount];
			for (int i = 0; i < maxCount; i++)
			{
				savedHeroTemp[recordId].property[i] = inputStream.readShort();
			}
			
			
			maxCount = inputStream.readInt();
			for (int i = 0; i < maxCount; i++){
				CGoods obj = new CGoods();
				obj.property = Tools.readArrayShort1(inputStream);
				obj.affectProperty = Tools.readArrayShort1(inputStream);
				// Goods with the same key replace earlier ones in the hashtable.
				savedHeroTemp[recordId].hsEquipList.put(obj.getKey()+"", obj);
			}
			maxCount = inputStream.readInt();
			for (int i = 0; i < maxCount; i++){
				CGoods obj = new CGoods();
				obj.property = Tools.readArrayShort1(inputStream);
				savedHeroTemp[recordId].hsItemList.put(obj.getKey()+"", obj);
			}
			
			maxCount = inputStream.readInt();
			for(int i = 0; i < maxCount; i++){
				// Skills are stored into the existing skills array, which must hold at least the
				// stored count.
				Skill tempSkill = new Skill(i);
				tempSkill.setSkillID(inputStream.readShort());
				tempSkill.setLevel(inputStream.readShort());
				tempSkill.setHasLearn(inputStream.readBoolean());
				tempSkill.setPointCount(inputStream.readShort());
				tempSkill.setHotKeyIndex(inputStream.readShort());
				tempSkill.setCDMaxTime(inputStream.readShort());
				savedHeroTemp[recordId].skills[i] = tempSkill;
			}
			maxCount = inputStream.readInt();
			// baseInfo, PROS and propertyChangeByItem are reallocated to the stored lengths.
			savedHeroTemp[recordId].baseInfo = new short[maxCount];
			for (int i = 0; i < maxCount; i++)
			{
				savedHeroTemp[recordId].baseInfo[i] = inputStream.readShort();
			}
			
			maxCount = inputStream.readInt();
			savedHeroTemp[recordId].PROS = new short[maxCount];
			for (int i = 0; i < maxCount; i++)
			{
				savedHeroTemp[recordId].PROS[i] = inputStream.readShort();
			}
			
			maxCount = inputStream.readInt();
			savedHeroTemp[recordId].propertyChangeByItem = new short[maxCount];
			for (int i = 0; i < maxCount; i++)
			{
				savedHeroTemp[recordId].propertyChangeByItem[i] = inputStream.readShort();
			}
			savedHeroTemp[recordId].addPetIndex = inputStream.readInt();
			maxCount = inputStream.readInt();
			for (int i = 0; i < maxCount; i++)
			{
				int petKey = inputStream.readInt();
				CPet obj = new CPet();
				obj.key = petKey;
				obj.property = Tools.readArrayShort1(inputStream);
				obj.baseInfo = Tools.readArrayShort1(inputStream);
				int num = inputStream.readInt();
				// skillHasLearn comes from CPet and must be at least num long.
				for(int j = 0; j < num; j++)
					obj.skillHasLearn[j]=inputStream.readBoolean();
				savedHeroTemp[recordId].hsPetList.put(petKey+"", obj);
			}
			
			int carryPetKey = inputStream.readInt();
			// A key with no matching pet, for example 0 when none was carried, leaves carryPet
			// null.
			savedHeroTemp[recordId].carryPet = (CPet)savedHeroTemp[recordId].hsPetList.get(String.valueOf(carryPetKey));
			for(int i = 0; i < savedHeroTemp[recordId].ACTION_ORDER.length; i++){
				savedHeroTemp[recordId].ACTION_ORDER[i] = Tools.readArrayInt1(inputStream);
			}
			
			CPet.petAidOpen = inputStream.readBoolean();
			CGame.bOneKeyAttackOn = inputStream.readBoolean();
			
			for(int i = 0; i < 5; i++){
				savedHeroTemp[recordId].PERSONAL_RECORD[i] = inputStream.readInt();
			}
			for (int i = 0; i < 9; i++) {
				savedHeroTemp[recordId].ACHIEVEMENT_FINISHED[i] = inputStream.readBoolean();
				savedHeroTemp[recordId].hasGet[i] = inputStream.readBoolean();
			}
		}

		else if (dataBase.equals(DB_SCE))
		{
			CGame.curLevelID = inputStream.readByte();
			CGame.opend_LevelCount = inputStream.readInt();
			CGame.CL_curIndex = inputStream.readInt();
			CGame.choose_Hero_Index = inputStream.readInt();
			CGame.quest = inputStream.readInt();
			// A positive quest ID restores the active mission state and sets fixed status and
			// layout values.
			if (CGame.quest > 0)
			{
				Mission.maskMissionID = CGame.quest;
				CGame.missionStatus = 2;
				CGame.taskRightEndX = 194;
			}
			// systemVariates must hold at least the stored count of 100.
			int maxCount = inputStream.readInt();
			for(int i = 0; i < maxCount; i++)
				CGame.systemVariates[i] = inputStream.readShort();
			maxCount = inputStream.readInt();
			// A null mission entry consumes no short, mirroring the writer.
			for(int i = 0; i < maxCount; i++)
			{
				if(Mission.missions[i] != null)
					Mission.missions[i].value = inputStream.readShort();
			}
		}else if (dataBase.equals(DB_PUB))
		{
			MessageQQ.Diamonds_Count = inputStream.readInt();
			int maxCount = inputStream.readInt();
			// An array is reallocated only when it is missing or its length differs from the
			// stored count.
			if(MessageQQ.message_Info == null || MessageQQ.message_Info.length != maxCount)
				MessageQQ.message_Info = new int[maxCount];
			for(int i = 0; i < maxCount; i++)
				MessageQQ.message_Info[i] = inputStream.readInt();
			maxCount = inputStream.readInt();
			if(CGame.dailyGift_info == null || CGame.dailyGift_info.length != maxCount)
				CGame.dailyGift_info = new int[maxCount];
			for(int i = 0; i < maxCount; i++)
				CGame.dailyGift_info[i] = inputStream.readInt();
			maxCount = inputStream.readInt();
			if(CGame.open_LV_Info == null || CGame.open_LV_Info.length != maxCount)
				CGame.open_LV_Info = new boolean[maxCount];
			for(int i = 0; i < maxCount; i++)
				CGame.open_LV_Info[i] = inputStream.readBoolean();
			maxCount = inputStream.readInt();
			// Goods are added to the existing store hashtables without clearing them, so repeated
			// loads replace entries by key and keep any others.
			if(maxCount > 0){
				
					for(int i = 0; i < maxCount; i++){
						CGoods obj = new CGoods();
						obj.property = Tools.readArrayShort1(inputStream);
						UI_1.store_ItemList.put(obj.getKey()+"", obj);
					}
				
			}
			maxCount = inputStream.readInt();
			if(maxCount > 0){
					for(int i = 0; i < maxCount; i++){
						CGoods obj = new CGoods();
						obj.property = Tools.readArrayShort1(inputStream);
						obj.affectProperty = Tools.readArrayShort1(inputStream);
						UI_1.store_EquipList.put(obj.getKey()+"", obj);
				}
			}
			
		}else if (dataBase.equals(DB_CFG))
		{
		}
		return true;
	}

	/**
	 * Returns false when the record is missing, is a one-byte placeholder, or fails to parse. A
	 * false result leaves savedHeroTemp for that slot unchanged.
	 */
	public static boolean readFromRMS(String dataBase, int recordId)
	{
		try
		{
			byte[] bytArray = readRMSBytes(dataBase, recordId);
			if (bytArray != null && bytArray.length > 1)
			{
				DataInputStream inputStream = new DataInputStream(
						new ByteArrayInputStream(bytArray));
				parseRMSBytes(dataBase, recordId, inputStream);
				inputStream.close();
			}
			else
			{
				return false;
			}
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Opening with create set to true makes an empty store when none exists, and that store then
	 * yields null. Comparing getNumRecords with recordId assumes record IDs run from 1 without
	 * gaps, which the padding in saveRMSBytes keeps.
	 */
	private static byte[] readRMSBytes(String dataBase, int recordId)
	{
		byte[] bytArray = null;
		try
		{
			RecordStore recordRMS = RecordStore.openRecordStore(dataBase, true);
			if (recordRMS != null && recordRMS.getNumRecords() >= recordId)
			{
					bytArray = recordRMS.getRecord(recordId);
			}
			recordRMS.closeRecordStore();
			recordRMS = null;
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			return null;
		}
		return bytArray;
	}

	/**
	 * 读取
	 * 存档名
	 * **/
	public static final void readRecordInfo(){
		int slotCount = NUM_RMS_RECORD;
		if(recordInfo == null)
			recordInfo = new String[slotCount];
		
		for(int i = 0; i < slotCount; i++){
			readFromRMS(DB_ROL, i+1);
			
			// The shared public record is parsed again on every pass of the loop, three times in
			// all.
			readFromRMS(DB_PUB, 1); 
			if(savedHeroTemp[i] == null){
				recordInfo[i] = Data.TIP_RECORD[0];
			}else{
				StringBuffer temp = new StringBuffer();
				int spendTime = savedHeroTemp[i].PERSONAL_RECORD[0];
				temp.append(Data.TIP_RECORD[1])
						.append("&"+Data.TIP_RECORD[2])
						.append(Tools.getTime((byte)2, spendTime))
						.append("时")
						.append(Tools.getTime((byte)1, spendTime))
						.append("分")
						.append(Tools.getTime((byte)0, spendTime))
						.append("秒");
				recordInfo[i] = temp.toString();
 			}
		}
	}
	
	/**
	 * Pads the store with one-byte placeholder records until recordId exists, then overwrites that
	 * record. For example, saving slot 3 into an empty store adds records 1, 2 and 3, each holding
	 * {0}, then replaces record 3; slots 1 and 2 still read as empty. A null byte array throws
	 * inside the try and the method returns false.
	 */
	private static boolean saveRMSBytes(String dataBase, int recordId,byte[] bytArray)
	{
		RecordStore recordRMS = null;
		try
		{
			recordRMS = RecordStore.openRecordStore(dataBase, true);
			if (recordRMS != null)
			{
				while (recordRMS.getNumRecords() < recordId)
				{
					recordRMS.addRecord(new byte[]{0}, 0, 1);
				}
				recordRMS.setRecord(recordId, bytArray, 0, bytArray.length);
				recordRMS.closeRecordStore();
				
				return true;
			}
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			// Closes the store on failure so it is not left open.
			try
			{
				recordRMS.closeRecordStore();
			}
			catch (Exception e2)
			{
			}
		}
		return false;
	}

	/**
	 * Serializes and writes in one step, returning false if either step throws or the write does
	 * not complete.
	 */
	public static boolean saveToRMS(String dataBase, int recordId)
	{
		boolean saved = false;
		try
		{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(
					byteArrayOutputStream);
			saved = saveRMSBytes(dataBase, recordId, getRMSBytes(dataBase, recordId, byteArrayOutputStream,outputStream));
			byteArrayOutputStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return saved;
	}
}
