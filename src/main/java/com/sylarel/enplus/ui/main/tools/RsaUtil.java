/*
 * Encrypts and decrypts strings with RSA, using key files read from the app's assets.
 * encryptByPublicKey and decryptByPrivateKey treat each asset as Base64 text of a DER-encoded key,
 * process the data in fixed-size blocks with PKCS#1 padding, and carry the ciphertext as Base64.
 * readAsset, readStream and copyLines supply the key text. The KeyStream pair instead reads a
 * serialized Key object from the same file names and handles a single block.
 */
package com.sylarel.enplus.ui.main.tools;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加解密工具类
 */
public class RsaUtil {

    /**
     * This is the transformation name used by the KeyStream methods; the block methods name their
     * own full transformation.
     */
    private static String algorithm = "RSA";
    //asset目录下 公钥文件名
    private static String publicKeyFile = "public_key.pem";
    //asset目录下 私钥文件名
    private static String privateKeyFile = "private_key.pem";

    /**
     * RSA公钥加密 分段加密(适合普通加密)
     *
     * @param str    加密字符串
     * @return 密文(Base64编码)
     * @throws Exception 加密过程中的异常信息
     */
    public static String encryptByPublicKey(Context mContext,String str) throws Exception {
        //base64编码的公钥
        String base64publiceKey = readAsset(mContext,publicKeyFile);
        // The whole asset text, including the line breaks copyLines appends, is decoded as the
        // X.509 form of the public key.
        byte[] decoded = Base64.decode(base64publiceKey, Base64.DEFAULT);
        RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
        //RSA加密
        if (pubKey == null) {
            throw new Exception("加密公钥为空, 请设置");
        }
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            int i = 0;
            ByteArrayInputStream bais = new ByteArrayInputStream(str.getBytes());
            ByteArrayOutputStream bops = new ByteArrayOutputStream();
            // 117 is the PKCS#1 v1.5 limit for a 1024-bit key, that is 128 bytes minus 11 padding
            // bytes, and with such a key each chunk encrypts to one 128-byte block. Example: 300
            // bytes become chunks of 117, 117 and 66, giving 384 ciphertext bytes.
            int MAX_ENCRYPT_BLOCK = 117;//分段加密
            byte[] cache;
            byte[] buf = new byte[MAX_ENCRYPT_BLOCK];
            while ((i = bais.read(buf)) != -1) {
                if (buf.length == i) {
                    // The full buffer is passed directly, because doFinal consumes it before the
                    // next read overwrites it. Each doFinal also leaves the cipher ready for the
                    // next chunk.
                    cache = buf;
                } else {
                    cache = new byte[i];
                    for (int j = 0; j < i; j++) {
                        cache[j] = buf[j];
                    }
                }
                byte[] b = cipher.doFinal(cache);
                bops.write(b);

            }
            bops.close();
            // Base64.DEFAULT output is wrapped with line breaks.
            return Base64.encodeToString(bops.toByteArray(), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此加密算法");
        } catch (NoSuchPaddingException e1) {
            // This case is only printed, so the method falls through and returns null. The other
            // cases rethrow as a plain Exception that carries just a message.
            e1.printStackTrace();
        } catch (InvalidKeyException e) {
            throw new Exception("加密公钥非法,请检查");
        } catch (IllegalBlockSizeException e) {
            throw new Exception("明文长度非法");
        } catch (BadPaddingException e) {
            throw new Exception("明文数据已损坏");
        }
        return null;
    }

    /**
     * 读取asset文件的内容
     */
    public static String readAsset(Context ctx,String fileName) throws IOException {
        // The opened asset stream is closed by copyLines.
        return readStream(ctx.getResources().getAssets().open(fileName));
    }

    /**
     * 读取流的内容
     */
    public static String readStream(InputStream is) throws IOException {
        StringBuffer sb = new StringBuffer();
        copyLines(sb, is);
        return sb.toString();
    }

    /**
     * 以行为单位读取文件，常用于读取面向行的格式化文件
     */
    private static void copyLines(StringBuffer sb, InputStream is) throws IOException {
        // Reads with the platform default charset. Every line, including the last, is followed by
        // a newline, and an empty stream yields an empty string.
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        String line = null;
        while ((line = in.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        in.close();
        is.close();
    }


    /**
     * RSA私钥解密
     *
     * @param str    加密字符串
     * @return 明文
     * @throws Exception 解密过程中的异常信息
     */
    public static String decryptByPrivateKey(Context context,String str) throws Exception {
        //读取base64编码的私钥
        String base64privateKey = readAsset(context,privateKeyFile);
        byte[] decoded = Base64.decode(base64privateKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(decoded);
        RSAPrivateKey priKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(privateKeySpec);
        //RSA解密
        if (priKey == null) {
            throw new Exception("解密私钥为空, 请设置");
        }
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, priKey);
            byte[] b1 = Base64.decode(str, Base64.DEFAULT);

            int i = 0;
            ByteArrayInputStream bais = new ByteArrayInputStream(b1);
            ByteArrayOutputStream bops = new ByteArrayOutputStream();
            // 128 bytes is one ciphertext block for a 1024-bit key, so this matches the 117-byte
            // chunks of encryptByPublicKey. Blocks are decrypted one by one and joined before the
            // UTF-8 decode, so a multi-byte character split across chunks is rejoined.
            int MAX_ENCRYPT_BLOCK = 128;//分段解密
            byte[] cache;
            byte[] buf = new byte[MAX_ENCRYPT_BLOCK];
            while ((i = bais.read(buf)) != -1) {
                if (buf.length == i) {
                    cache = buf;
                } else {
                    cache = new byte[i];
                    for (int j = 0; j < i; j++) {
                        cache[j] = buf[j];
                    }
                }
                byte[] b = cipher.doFinal(cache);
                bops.write(b);
            }
            bops.close();
            return new String(bops.toByteArray(), "utf-8");
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此解密算法");
        } catch (NoSuchPaddingException e1) {
            e1.printStackTrace();
        } catch (InvalidKeyException e) {
            throw new Exception("解密私钥非法,请检查");
        } catch (IllegalBlockSizeException e) {
            throw new Exception("密文长度非法");
        } catch (BadPaddingException e) {
            throw new Exception("密文数据已损坏");
        }
        return null;
    }


    /**
     * 流文件
     * 加载公匙加密
     */
    public static String encryptByKeyStream(String str, Context context) throws Exception {
        // Here the asset must hold a Java-serialized Key, not the Base64 text that
        // encryptByPublicKey reads, so one file can serve only one of the two paths.
        ObjectInputStream inputStream = new ObjectInputStream(context.getResources().getAssets().open(publicKeyFile));
        Key publicKey = (Key) inputStream.readObject();
        inputStream.close();
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Uses a single doFinal with no chunking, so the input must fit in one RSA block.
        byte[] ret = cipher.doFinal(str.getBytes());
        return Base64.encodeToString(ret, Base64.DEFAULT);

    }

    /**
     * 流文件
     * 加载私钥解密
     */
    public static String decryptByKeyStream(String str, Context context) throws Exception {
        ObjectInputStream inputStream = new ObjectInputStream(context.getResources().getAssets().open(privateKeyFile));
        Key privateKey = (Key) inputStream.readObject();
        inputStream.close();
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] ret = cipher.doFinal(Base64.decode(str, Base64.DEFAULT));
        // Decodes with the platform default charset, unlike the explicit UTF-8 in
        // decryptByPrivateKey.
        return new String(ret);
    }
}
