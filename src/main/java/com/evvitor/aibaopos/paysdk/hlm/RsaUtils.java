package com.evvitor.aibaopos.paysdk.hlm;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA2 signature for the HLM gateway.
 */
public class RsaUtils {

    /**
     * SHA256withRSA over the UTF-8 bytes of content, Base64.
     *
     * @param key the merchant's private key, PKCS#8 in Base64
     */
    public static String sign(String content, String key) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
        signature.update(content.getBytes(Charset.forName("UTF-8")));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
