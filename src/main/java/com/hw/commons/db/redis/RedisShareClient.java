package com.hw.commons.db.redis;

import com.hw.commons.lang.compress.sevenzip.unzip.BZip2UnzipUtils;
import com.hw.commons.lang.compress.sevenzip.zip.BZip2ZipUtils;
import com.hw.commons.lang.io.DirAndFile;
import com.hw.commons.lang.utils.Convert;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.Response;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPipeline;

/**
 * 用于Redis分片集群的客户端实现
 */
public class RedisShareClient {
	/**
	 * Set by the constructor and cleared by redisClose. Every other method dereferences it, so
	 * call them only before redisClose.
	 */
	public ShardedJedis jedis = null; 
	public void redisClose(){
		if(jedis!=null){
			jedis.close();
			jedis = null;
		}
	}
	/**
	 * 构造函数：
	 * @param hostList:主机连接列表（字符串），每个主机连接形式为“IP：PortNum”，多个组成用“,”分割
	 * 			例如："127.0.0.1:6379,127.0.0.2:6379,127.0.0.3:6379"
	 */
	public RedisShareClient(String hostList) {
		ArrayList<JedisShardInfo> info = new ArrayList<JedisShardInfo>();
		// Each comma-separated entry becomes one shard. ShardedJedis picks the shard for a key
		// from this list, so changing the hosts or their order can send existing keys to a
		// different shard.
		String[] strs = Convert.toStringArray(hostList, ",");
		for (int i = 0; i < strs.length; i++) {
			JedisShardInfo jedisInfo = new JedisShardInfo(HostAndPort.from(strs[i]));
			info.add(jedisInfo);
		}
		jedis = new ShardedJedis(info);
	}
	/**
	  * 从服务器中删除key值
	  * @param key
	  * @return Integer reply, specifically: an integer greater than 0 if one or
      *  more keys were removed 0 if none of the specified key existed
	  */
	public Long delKey(String key){
		return jedis.del(key);
	}
	/**
	 * 判断key值是否存在
	 * @param key
	 * @return
	 */
	public boolean existsKey(String key){
		return jedis.exists(key);
	}
	/**
	 * 从服务器中获取key值对应的value(byte[])
	 * @param key
	 * @return
	 */
	public byte[] getValueToArray(String key){
		// The key bytes come from the platform default charset, while the String overloads let
		// Jedis encode the key. Both address the same Redis key only when the two encodings give
		// the same bytes.
		return jedis.get(key.getBytes());
	}
	/**
	 * 从服务器中获取key值对应的value(String)
	 * @param key
	 * @return
	 */
	public String getValue(String key){
		return jedis.get(key);
	}
	/**
	 * 从服务器中获取key值对应的value，并将结果输出到指定的流中
	 * @param key
	 * @param os
	 * @return
	 * @throws IOException 
	 */
	public boolean getValue(String key ,OutputStream os ) throws IOException{
		byte[] data = jedis.get(key.getBytes());
		// A null reply means the key does not exist; in that case nothing is written to os.
		if(data ==null){ return false ;}
		os.write(data);
		os.flush();
		return true;
	}
	/**
	 * 从服务器中获取key值对应的value，并将结果输出到指定的文件中
	 * @param key
	 * @param descPath：目标路径（文件）
	 * @return
	 * @throws IOException 
	 */
	public boolean getValue(String key ,String descPath ) throws IOException{
		// The file is created or truncated before the lookup, so a missing key leaves an empty
		// file and returns false.
		FileOutputStream fos = new FileOutputStream(descPath);
		try {
			return getValue(key,fos);
		} finally {
			fos.close();
		}
	}
	/**
	 * 从服务器中获取key值对应的value，并将结果经二次解压缩后输出到指定的文件中
	 * @param key
	 * @param outFilePath ：目标文件路径
	 * @return
	 * @throws IOException 
	 */
	public boolean getValueAndBzip2(String key, String outFilePath) throws IOException {
		// The temporary file is deleted on both branches; only the downloaded bytes pass through
		// it.
		String tmpFile = DirAndFile.getRandomFileName(".7z");
		try {
			if(getValue(key, tmpFile)){
				BZip2UnzipUtils.unzip(tmpFile, outFilePath);
				return true;
			}else{
				return false;
			}
		} finally {
			DirAndFile.deleteFile(tmpFile);
		}
	}
	/**
	 * 从服务器中获取key值对应的value，并将结果经二次解压缩后输出到指定的流中
	 * @param key
	 * @param os ：输出流
	 * @return
	 * @throws IOException 
	 */
	public boolean getValueAndBzip2(String key, OutputStream os) throws IOException {
		String tmpFile = DirAndFile.getRandomFileName(".7z");
		try {
			if(getValue(key, tmpFile)){
				BZip2UnzipUtils.unzip(tmpFile, os);
				return true;
			}else{
				return false;
			}
		} finally {
			DirAndFile.deleteFile(tmpFile);
		}
	}
	/**
	 * 根据Key值从服务器中获取数数据，并将二进制数据存于byte[]中。
	 * 	注：当返回二进制数据经在服务端经压缩后，该函数将返回自动解压缩后的数据
	 * @param key
	 * @return
	 * @throws IOException 
	 */
	public byte[] getValueAutoUnzipToArray(String key) throws IOException{
		byte[] data = getValueToArray(key);
		// A value longer than two bytes that starts with ASCII '7','z' is unzipped. Any other
		// value, including null, is returned unchanged. A plain value that happens to start with
		// "7z" is also sent to the unzip.
		if(data!=null && data.length>2
				&&data[0] == '7' && data[1] == 'z'
				){//7z压缩包的标识
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			BZip2UnzipUtils.unzip(data, os);
			data = os.toByteArray(); 
		}
		return data;
	}
	/**
	 * 根据Key值从服务器中获取数数据，并将二进制数据转成String。
	 * 	注：当返回二进制数据经在服务端经压缩后，该函数将返回自动解压缩后的String对象
	 * @param key
	 * @return
	 * @throws IOException 
	 */
	public String getValueAutoUnzipToString(String key) throws IOException{
		byte[] data = getValueAutoUnzipToArray(key);
		if(data!=null){
			// The bytes are decoded with the platform default charset.
			return new String(data);
		}
		return null;
	}
	/**
	 * 设置key对应的值
	 * @param key
	 * @param value
	 * @param timeOut ：超时时间（秒）
	 */
	public void setValue(String key, String value, int timeOut){
		// SET and EXPIRE are two separate commands, so the key has no TTL between them. Redis
		// deletes a key given a zero or negative EXPIRE.
		jedis.set(key, value);
		jedis.expire(key, timeOut);
	}
	/**
	 * 设置key对应的值
	 * @param key
	 * @param value:二进制数据
	 * @param timeOut ：超时时间（秒）
	 */
	public void setValue(String key, byte[] value , int timeOut){
		// The value and its expiry both go to the default-charset bytes of the key.
		jedis.set(key.getBytes(), value);
		jedis.expire(key.getBytes(), timeOut);
	}
	/**
	 * 设置key对应的值，该值为二进制数据
	 * @param key
	 * @param is ：输入流
	 * @param size：输入流的数据尺寸
	 * @param timeOut:超时时间
	 * @throws IOException
	 */
	public void setValue(String key, InputStream is, int size, int timeOut) throws IOException{
		byte[] value = new byte[size];
		// Reads until size bytes have come or the stream ends; only a stream that ends early leaves
		// the rest of value zero.
		int off = 0, n;
		while (off < size && (n = is.read(value, off, size - off)) > 0) {
			off += n;
		}
		setValue(key, value,timeOut);
	}
	/**
	 * 设置key对应的值，该值为二进制数据
	 * @param key
	 * @param baos ：ByteArrayOutputStream输出流
	 * @param timeOut:超时时间
	 */
	public void setValue(String key, ByteArrayOutputStream baos, int timeOut) {
		setValue(key, baos.toByteArray(), timeOut);
	
	}
	/**
	 * 设置key对应的值，将指定文件的内容写入到服务器
	 * @param key
	 * @param inFilePath：输入文件的路径
	 * @param timeOut:超时时间
	 * @throws IOException
	 */
	public void setFile(String key,String inFilePath, int timeOut) 
			throws IOException{
		File file = new File(inFilePath);
		FileInputStream is = new FileInputStream(file);
		try {
			// The file length is cast to int. A 3 GiB file (3221225472 bytes) wraps to -1073741824,
			// and the array allocation then throws NegativeArraySizeException.
			setValue(key, is,(int) file.length(), timeOut);
		} finally {
			is.close();
		}
		file = null;
	}
	/**
	 * 设置key对应的值，将指定文件进行压缩后写入到服务器
	 * @param key
	 * @param inFilePath：输入文件的路径
	 * @param timeOut:超时时间
	 * @throws IOException
	 */
	public void setFileAndBzip2(String key,String inFilePath, int timeOut)
			throws IOException {
		String tmpFile = DirAndFile.getRandomFileName(".7z");
		// The file is compressed to a temporary file, the compressed bytes are uploaded, and then
		// the temporary file is deleted, also when either step throws.
		try {
			BZip2ZipUtils.zip(inFilePath, tmpFile);
			setFile(key, tmpFile, timeOut);
		} finally {
			DirAndFile.deleteFile(tmpFile);
		}
	}
	/**
	 * 将数据压缩后存入
	 * @param key
	 * @param data: 数据
	 * @param timeOut:超时时间
	 * @throws IOException
	 */
	public void setDataAndBzip2(String key,byte[] data ,int timeOut) 
			throws IOException {
		String tmpFile = DirAndFile.getRandomFileName(".7z");
		try {
			BZip2ZipUtils.zip(data, tmpFile);
			setFile(key, tmpFile,timeOut);
		} finally {
			DirAndFile.deleteFile(tmpFile);
		}
	}
	/**
	 * 将数据压缩后存入：
	 * @param key
	 * @param inStream：数据源流
	 * @param dataSize 欲读取的数据量
	 * @param timeOut:超时时间
	 * @throws IOException
	 */
	public void setDataAndBzip2(String key,InputStream inStream ,int dataSize,int timeOut) 
			throws IOException {
		byte[] data = new byte[dataSize];
		// As in setValue, reads until dataSize bytes have come or the stream ends.
		int off = 0, n;
		while (off < dataSize && (n = inStream.read(data, off, dataSize - off)) > 0) {
			off += n;
		}
		setDataAndBzip2(key,data ,timeOut);
	}
	/**
	 * 批次提取Redis数据
	   注：
	 		通过pipeline一次性从server中读取Keys对应的Value
	 */
	public Map<String, byte[]> getDataArray(Set<String> keys){
		// A null or empty input returns null, not an empty map.
		if(keys ==null || keys.size() ==0){return null ;}
		ShardedJedisPipeline pipe =jedis.pipelined();
		Map<String, Response<byte[]>> responses = new HashMap<String, Response<byte[]>>(keys.size());
		Map<String, byte[]> result = new HashMap<String,byte[]>(); 
//		step1:将Key写入pipe，并保存结果		
		for (String key : keys) {
			// A Response has no value until sync. A missing key maps to null in the result.
			responses.put(key,pipe.get(key.getBytes()));
		}		
//		step2:一次性读取返回的内容
		pipe.sync();
//		step3:从结果中获取数据
		for (String k : responses.keySet()) {
			result.put(k, responses.get(k).get());
		}
		return result; 
	}
	/**
	 * 批次设置数据
	   注：
	    	通过pipeline一次性写入，并为每个key设置超时时间
	 */
	public void setDataArray(Map<String,byte[]> datamap,int timeOut){
		if(datamap ==null || datamap.size() ==0){return ;}
		ShardedJedisPipeline pipe =jedis.pipelined();
		Set<String> keys =datamap.keySet();
//		step1:将数据写入pipe		
		for (String key : keys) {
			pipe.set(key.getBytes(), datamap.get(key));
			// SET and EXPIRE are queued for every key. The pipeline is not a transaction, so some
			// commands can apply even if others fail.
			pipe.expire(key.getBytes(),timeOut);
		}		
//		step2:一次性写入
		pipe.sync();
	}
	/**
	 * 通过pipeline批次判断Key是否存在
	 * @param keys
	 * @return
	 */
	public Map<String, Boolean> isExistsDataArray(Set<String> keys){
		if(keys ==null || keys.size() ==0){return null ;}
		ShardedJedisPipeline pipe =jedis.pipelined();
		Map<String, Response<Boolean>> responses = new HashMap<String, Response<Boolean>>(keys.size());
		Map<String, Boolean> result = new HashMap<String,Boolean>(); 
//		step1:将Key写入pipe，并保存结果		
		result.clear();
		for (String key : keys) {
			if(key!=null){
				// A GET is queued for each key in addition to the EXISTS; its reply is never read.
				// Null keys are skipped.
				if(pipe.get(key.getBytes())!=null){
					responses.put(key,pipe.exists(key));
				}
			}
		}		
//		step2:一次性读取返回的内容
		pipe.sync();
//		step3:从结果中获取数据
		for (String k : responses.keySet()) {
			result.put(k, responses.get(k).get());
		}
		return result; 
	}
	/**
	 * 批次删除
	 * @param keys
	 */
	public void deleteDataArray(Set<String> keys){
		if(keys ==null || keys.size() ==0){return ;}
		ShardedJedisPipeline pipe =jedis.pipelined();
		Map<String, Response<Long>> responses = new HashMap<String, Response<Long>>(keys.size());

//		step1:将Key写入pipe，删除操作		
		for (String key : keys) {
			if(key!=null){
				// As in the exists method, a GET is queued before each DEL, and null keys are
				// skipped.
				if(pipe.get(key.getBytes())!=null){
					responses.put(key,pipe.del(key));
				}
			}
		}		
//		step2:一次性发送所有请求，并同步信息
		pipe.sync();
	}
}
