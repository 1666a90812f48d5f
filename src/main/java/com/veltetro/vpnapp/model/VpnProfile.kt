/*
 * Turns a server address and user credentials into OpenVPN client configuration text through
 * toString. The text fixes UDP transport, auth and cipher settings, embeds a fixed CA certificate,
 * and places the user's certificate and key inline in cert and key blocks.
 */
package com.veltetro.vpnapp.model

/**
 * When serverPort is left empty, the remote line holds only the address followed by a space.
 */
data class VpnProfile(
    val serverIP: String,
    val serverPort: String = "",
    val userCertificate: String,
    val userKey: String
) {
    /**
     * Any string conversion of a profile yields the full config text instead of the usual
     * data-class field listing.
     */
    override fun toString(): String {
        // An empty userCertificate adds the auth-user-pass directive so the client asks for a
        // username and password; otherwise that line stays blank. The template starts at column
        // zero, so trimIndent only drops the blank first and last lines.
        return """
client
dev tun
proto udp
sndbuf 0
rcvbuf 0
remote $serverIP $serverPort
resolv-retry infinite
nobind
persist-key
persist-tun
auth SHA1
cipher AES-128-CBC
setenv opt block-outside-dns
key-direction 1
verb 3
${if (userCertificate.isEmpty()) "auth-user-pass" else ""}
<ca>
-----BEGIN CERTIFICATE-----
MIIDfDCCAmSgAwIBAgIBADANBgkqhkiG9w0BAQsFADA9MQ4wDAYDVQQDDAV2cG4w
MTEOMAwGA1UECgwFdnBuMDExDjAMBgNVBAsMBXZwbjAxMQswCQYDVQQGEwJVUzAe
Fw0yMTAyMDgxMzI2MTdaFw0zNzEyMzExMzI2MTdaMD0xDjAMBgNVBAMMBXZwbjAx
MQ4wDAYDVQQKDAV2cG4wMTEOMAwGA1UECwwFdnBuMDExCzAJBgNVBAYTAlVTMIIB
IjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtR6ln2awazIa8UyadNPet1/X
xn8WxjZGnllUt3ClA9axZhSNFRaD1rUvw8f7P6YK3NtCVDIEYT1PFGKvOO+DMXoc
VMJGuLrw+0y6GhXweFyDYz+yyCaoeNT29rh1K5/XGxCRWYIRyas/wKxF0f56S1xJ
rg+c69VQNR1s/j2mjfCji5YrJF9x3O1qciayIWu7Aq8bGPUf5QB4tUQM//I/Cllg
64ygO7nVQfSg4xQGogJ41xKcW7e9G/vg2aM8+Zfh/onlnAdRwQoCOBJ5x3Y46gKN
FRZP7WaH6zhzi+y2B/VfEO4HhpcgaQ9nM4w458+xz9UhdgmpwHYxyiQfAC7TvwID
AQABo4GGMIGDMA8GA1UdEwEB/wQFMAMBAf8wCwYDVR0PBAQDAgH2MGMGA1UdJQRc
MFoGCCsGAQUFBwMBBggrBgEFBQcDAgYIKwYBBQUHAwMGCCsGAQUFBwMEBggrBgEF
BQcDBQYIKwYBBQUHAwYGCCsGAQUFBwMHBggrBgEFBQcDCAYIKwYBBQUHAwkwDQYJ
KoZIhvcNAQELBQADggEBALR2Td3FF9YBzvhZJZ0XvYRGrtxyZfGW6bfE4bKIHSyw
QiroGZFb24umtrOK5gsQYXRfra2U7Z+gAF3c3BZnJyOgLDsKJflNdjw2lzYk8igp
dVLWMKSs7Q3W0ZgFbvCL4RYN5bqbs7LzGS0dUdqp+bCZK1I+quxR8pA+KeRV/tXt
W4dp9JrFFGz+3RqtGwMsCx5JFV9sNxkbTRSTmGyBvHEiZ2EaZSBsfFNgL078oU6I
2y37HaeZcakqrOE0e+cAkGnZplZ1GNeX4SbZCP8rOAjpHjNky1gf43Hll0aI3iNJ
hNYegCOG/isIYJC5ZB0T7XfdV6qtnBK0RiBwpb1mE98=
-----END CERTIFICATE-----
</ca>
<cert>
$userCertificate 
</cert>
<key>
$userKey 
</key>           
            """
            .trimIndent()
    }
}
