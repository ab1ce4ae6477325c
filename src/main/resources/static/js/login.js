// The login form sends the password SM4-ECB encrypted (PKCS#7 padding, Base64), the form that
// CryptoUtil.decryptFrontData reads on the server. The rotation shifts right arithmetically, as
// the server's SM4 library does, so both sides produce the same cipher text.
var LOGIN_KEY = 'PLACEHOLDER_KEY1';
var SM4_SBOX = 'd690e9fecce13db716b614c228fb2c052b679a762abe04c3aa441326498606999c4250f491ef987a33540b43edcfac62e4b31ca9c908e89580df94fa758f3fa64707a7fcf37317ba83593c19e6854fa8686b81b27164da8bf8eb0f4b70569d351e240e5e6358d1a225227c3b01217887d40046579fd327524c3602e7a0c4c89eeabf8ad240c738b5a3f7f2cef96115a1e0ae5da49b341a55ad933230f58cb1e31df6e22e8266ca60c02923ab0d534e6fd5db3745defd8e2f03ff6a726d6c5b518d1baf92bbddbc7f11d95c411f105ad80ac13188a5cd7bbd2d74d012b8e5b4b08969974a0c96777e65b9f109c56ec68418f07dec3adc4d2079ee5f3ed7cb3948'.match(/../g).map(function (h) { return parseInt(h, 16); });

function sm4Rotl(x, n) { return (x << n) | (x >> (32 - n)); }

function sm4Tau(a) {
    return (SM4_SBOX[(a >>> 24) & 255] << 24) | (SM4_SBOX[(a >>> 16) & 255] << 16)
        | (SM4_SBOX[(a >>> 8) & 255] << 8) | SM4_SBOX[a & 255];
}

function sm4Word(b, i) { return (b[i] << 24) | (b[i + 1] << 16) | (b[i + 2] << 8) | b[i + 3]; }

function sm4EncryptEcb(text, key) {
    var enc = new TextEncoder(), k = enc.encode(key), data = enc.encode(text);
    var fk = [0xa3b1bac6, 0x56aa3350, 0x677d9197, 0xb27022dc], K = [], rk = [], i, j;
    for (i = 0; i < 4; i++) { K[i] = sm4Word(k, 4 * i) ^ fk[i]; }
    for (i = 0; i < 32; i++) {
        var ck = 0;
        for (j = 0; j < 4; j++) { ck = (ck << 8) | (((4 * i + j) * 7) & 255); }
        var t = sm4Tau(K[i + 1] ^ K[i + 2] ^ K[i + 3] ^ ck);
        K[i + 4] = K[i] ^ t ^ sm4Rotl(t, 13) ^ sm4Rotl(t, 23);
        rk[i] = K[i + 4];
    }
    var pad = 16 - data.length % 16, padded = new Uint8Array(data.length + pad);
    padded.set(data);
    padded.fill(pad, data.length);
    var out = '';
    for (var off = 0; off < padded.length; off += 16) {
        var X = [sm4Word(padded, off), sm4Word(padded, off + 4), sm4Word(padded, off + 8), sm4Word(padded, off + 12)];
        for (i = 0; i < 32; i++) {
            var s = sm4Tau(X[i + 1] ^ X[i + 2] ^ X[i + 3] ^ rk[i]);
            X[i + 4] = X[i] ^ s ^ sm4Rotl(s, 2) ^ sm4Rotl(s, 10) ^ sm4Rotl(s, 18) ^ sm4Rotl(s, 24);
        }
        [X[35], X[34], X[33], X[32]].forEach(function (w) {
            out += String.fromCharCode((w >>> 24) & 255, (w >>> 16) & 255, (w >>> 8) & 255, w & 255);
        });
    }
    return btoa(out);
}

function submitLogin(form) {
    var message = document.getElementById('loginMessage');
    var body = new URLSearchParams();
    body.append('username', form.username.value);
    body.append('password', sm4EncryptEcb(form.password.value, LOGIN_KEY));
    fetch(form.action, {method: 'POST', body: body, headers: {'X-Requested-With': 'XMLHttpRequest'}})
        .then(function (r) { return r.json(); })
        .then(function (answer) {
            if (answer.success) {
                window.location.href = form.getAttribute('data-home');
            } else {
                message.textContent = answer.msg;
            }
        });
    return false;
}
