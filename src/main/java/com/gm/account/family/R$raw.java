/*
 * Maps 484 names to distinct int ids, each a public static final constant, with no methods, no
 * instance state and no behavior. The values share the upper half 0x7f0f, and their low 16 bits
 * count up by exactly one from 0x0000 to 0x01e3 in declaration order, without gaps. Declaration
 * order is plain lexicographic order of the field names, so the value of any field is its position
 * in that sorted list. Other code needs nothing but a reference to a field; no setup or call order
 * applies.
 */
package com.gm.account.family;

/**
 * Being final, the class cannot be subclassed, but it declares no constructor, so Java supplies an
 * implicit public no-argument one; an instance would carry no data, since every member is static.
 * Each field is a compile-time constant expression, so the Java compiler copies its value into any
 * class that reads it instead of reading it here at run time. A changed value therefore reaches
 * only callers that are recompiled against it. Being constants, the fields are also valid case
 * labels in a switch over an int.
 */
public final class R$raw {
    /**
     * The first constant has low half 0x0000, and every later field is exactly one above the field
     * before it. The africa names run from offset 0 to offset 53 (0x35), 54 constants in all, and
     * sit in alphabetical order. For example, abidjan is 0, accra is 1 and windhoek is 0x35.
     */
    public static final int joda_africa_abidjan = 0x7f0f0000;
    public static final int joda_africa_accra = 0x7f0f0001;
    public static final int joda_africa_addis_ababa = 0x7f0f0002;
    public static final int joda_africa_algiers = 0x7f0f0003;
    public static final int joda_africa_asmara = 0x7f0f0004;
    /**
     * asmara and asmera differ by one letter yet are separate fields with adjacent values,
     * 0x7f0f0004 and 0x7f0f0005. No two fields in the class share a value, so code that compares
     * ids can tell such near-duplicate names apart, and a switch may list both without a
     * duplicate-label error.
     */
    public static final int joda_africa_asmera = 0x7f0f0005;
    public static final int joda_africa_bamako = 0x7f0f0006;
    public static final int joda_africa_bangui = 0x7f0f0007;
    public static final int joda_africa_banjul = 0x7f0f0008;
    public static final int joda_africa_bissau = 0x7f0f0009;
    public static final int joda_africa_blantyre = 0x7f0f000a;
    public static final int joda_africa_brazzaville = 0x7f0f000b;
    public static final int joda_africa_bujumbura = 0x7f0f000c;
    public static final int joda_africa_cairo = 0x7f0f000d;
    public static final int joda_africa_casablanca = 0x7f0f000e;
    public static final int joda_africa_ceuta = 0x7f0f000f;
    public static final int joda_africa_conakry = 0x7f0f0010;
    public static final int joda_africa_dakar = 0x7f0f0011;
    public static final int joda_africa_dar_es_salaam = 0x7f0f0012;
    public static final int joda_africa_djibouti = 0x7f0f0013;
    public static final int joda_africa_douala = 0x7f0f0014;
    public static final int joda_africa_el_aaiun = 0x7f0f0015;
    public static final int joda_africa_freetown = 0x7f0f0016;
    public static final int joda_africa_gaborone = 0x7f0f0017;
    public static final int joda_africa_harare = 0x7f0f0018;
    public static final int joda_africa_johannesburg = 0x7f0f0019;
    public static final int joda_africa_juba = 0x7f0f001a;
    public static final int joda_africa_kampala = 0x7f0f001b;
    public static final int joda_africa_khartoum = 0x7f0f001c;
    public static final int joda_africa_kigali = 0x7f0f001d;
    public static final int joda_africa_kinshasa = 0x7f0f001e;
    public static final int joda_africa_lagos = 0x7f0f001f;
    public static final int joda_africa_libreville = 0x7f0f0020;
    public static final int joda_africa_lome = 0x7f0f0021;
    public static final int joda_africa_luanda = 0x7f0f0022;
    public static final int joda_africa_lubumbashi = 0x7f0f0023;
    public static final int joda_africa_lusaka = 0x7f0f0024;
    public static final int joda_africa_malabo = 0x7f0f0025;
    public static final int joda_africa_maputo = 0x7f0f0026;
    public static final int joda_africa_maseru = 0x7f0f0027;
    public static final int joda_africa_mbabane = 0x7f0f0028;
    public static final int joda_africa_mogadishu = 0x7f0f0029;
    public static final int joda_africa_monrovia = 0x7f0f002a;
    public static final int joda_africa_nairobi = 0x7f0f002b;
    public static final int joda_africa_ndjamena = 0x7f0f002c;
    public static final int joda_africa_niamey = 0x7f0f002d;
    public static final int joda_africa_nouakchott = 0x7f0f002e;
    public static final int joda_africa_ouagadougou = 0x7f0f002f;
    public static final int joda_africa_porto_novo = 0x7f0f0030;
    public static final int joda_africa_sao_tome = 0x7f0f0031;
    public static final int joda_africa_timbuktu = 0x7f0f0032;
    public static final int joda_africa_tripoli = 0x7f0f0033;
    public static final int joda_africa_tunis = 0x7f0f0034;
    public static final int joda_africa_windhoek = 0x7f0f0035;
    /**
     * The america block starts at offset 0x36 (54), right after africa's last offset 0x35, and
     * runs to offset 0xcc (204), 151 constants. Multi-word names are joined with underscores, and
     * ordering compares the whole joined string.
     */
    public static final int joda_america_adak = 0x7f0f0036;
    public static final int joda_america_anchorage = 0x7f0f0037;
    public static final int joda_america_anguilla = 0x7f0f0038;
    public static final int joda_america_antigua = 0x7f0f0039;
    public static final int joda_america_araguaina = 0x7f0f003a;
    /**
     * Names with an extra path segment, such as argentina, indiana, kentucky or north_dakota, stay
     * inside the one flat sorted list. No nested grouping applies. araguaina sorts before
     * argentina_buenos_aires because at the fourth letter of the segment 'a' (0x61) is less than
     * 'e' (0x65). The argentina run therefore starts at offset 0x3b, just after araguaina at 0x3a.
     */
    public static final int joda_america_argentina_buenos_aires = 0x7f0f003b;
    public static final int joda_america_argentina_catamarca = 0x7f0f003c;
    public static final int joda_america_argentina_comodrivadavia = 0x7f0f003d;
    public static final int joda_america_argentina_cordoba = 0x7f0f003e;
    public static final int joda_america_argentina_jujuy = 0x7f0f003f;
    public static final int joda_america_argentina_la_rioja = 0x7f0f0040;
    public static final int joda_america_argentina_mendoza = 0x7f0f0041;
    public static final int joda_america_argentina_rio_gallegos = 0x7f0f0042;
    public static final int joda_america_argentina_salta = 0x7f0f0043;
    public static final int joda_america_argentina_san_juan = 0x7f0f0044;
    public static final int joda_america_argentina_san_luis = 0x7f0f0045;
    public static final int joda_america_argentina_tucuman = 0x7f0f0046;
    public static final int joda_america_argentina_ushuaia = 0x7f0f0047;
    public static final int joda_america_aruba = 0x7f0f0048;
    public static final int joda_america_asuncion = 0x7f0f0049;
    public static final int joda_america_atikokan = 0x7f0f004a;
    /**
     * A name that is a prefix of another sorts first. bahia (0x4b) comes right before
     * bahia_banderas (0x4c), and dawson (0x62) right before dawson_creek (0x63).
     */
    public static final int joda_america_bahia = 0x7f0f004b;
    public static final int joda_america_bahia_banderas = 0x7f0f004c;
    public static final int joda_america_barbados = 0x7f0f004d;
    public static final int joda_america_belem = 0x7f0f004e;
    public static final int joda_america_belize = 0x7f0f004f;
    public static final int joda_america_blanc_sablon = 0x7f0f0050;
    public static final int joda_america_boa_vista = 0x7f0f0051;
    public static final int joda_america_bogota = 0x7f0f0052;
    public static final int joda_america_boise = 0x7f0f0053;
    public static final int joda_america_cambridge_bay = 0x7f0f0054;
    public static final int joda_america_campo_grande = 0x7f0f0055;
    public static final int joda_america_cancun = 0x7f0f0056;
    public static final int joda_america_caracas = 0x7f0f0057;
    public static final int joda_america_cayenne = 0x7f0f0058;
    public static final int joda_america_cayman = 0x7f0f0059;
    public static final int joda_america_chicago = 0x7f0f005a;
    public static final int joda_america_chihuahua = 0x7f0f005b;
    public static final int joda_america_coral_harbour = 0x7f0f005c;
    public static final int joda_america_costa_rica = 0x7f0f005d;
    public static final int joda_america_creston = 0x7f0f005e;
    public static final int joda_america_cuiaba = 0x7f0f005f;
    public static final int joda_america_curacao = 0x7f0f0060;
    public static final int joda_america_danmarkshavn = 0x7f0f0061;
    public static final int joda_america_dawson = 0x7f0f0062;
    public static final int joda_america_dawson_creek = 0x7f0f0063;
    public static final int joda_america_denver = 0x7f0f0064;
    public static final int joda_america_detroit = 0x7f0f0065;
    public static final int joda_america_dominica = 0x7f0f0066;
    public static final int joda_america_edmonton = 0x7f0f0067;
    public static final int joda_america_eirunepe = 0x7f0f0068;
    public static final int joda_america_el_salvador = 0x7f0f0069;
    public static final int joda_america_ensenada = 0x7f0f006a;
    /**
     * The underscore (0x5F) sorts below every lowercase letter, so fort_nelson (0x6b) comes before
     * fortaleza (0x6c). The same rule puts port_au_prince and port_of_spain before porto_velho.
     */
    public static final int joda_america_fort_nelson = 0x7f0f006b;
    public static final int joda_america_fortaleza = 0x7f0f006c;
    public static final int joda_america_glace_bay = 0x7f0f006d;
    public static final int joda_america_godthab = 0x7f0f006e;
    public static final int joda_america_goose_bay = 0x7f0f006f;
    public static final int joda_america_grand_turk = 0x7f0f0070;
    public static final int joda_america_grenada = 0x7f0f0071;
    public static final int joda_america_guadeloupe = 0x7f0f0072;
    public static final int joda_america_guatemala = 0x7f0f0073;
    public static final int joda_america_guayaquil = 0x7f0f0074;
    public static final int joda_america_guyana = 0x7f0f0075;
    public static final int joda_america_halifax = 0x7f0f0076;
    public static final int joda_america_havana = 0x7f0f0077;
    public static final int joda_america_hermosillo = 0x7f0f0078;
    /**
     * The indiana entries occupy offsets 0x79 through 0x80, eight consecutive values. They fall
     * between hermosillo and inuvik because the comparison treats indiana_ as an ordinary part of
     * the name.
     */
    public static final int joda_america_indiana_indianapolis = 0x7f0f0079;
    public static final int joda_america_indiana_knox = 0x7f0f007a;
    public static final int joda_america_indiana_marengo = 0x7f0f007b;
    public static final int joda_america_indiana_petersburg = 0x7f0f007c;
    public static final int joda_america_indiana_tell_city = 0x7f0f007d;
    public static final int joda_america_indiana_vevay = 0x7f0f007e;
    public static final int joda_america_indiana_vincennes = 0x7f0f007f;
    public static final int joda_america_indiana_winamac = 0x7f0f0080;
    public static final int joda_america_inuvik = 0x7f0f0081;
    public static final int joda_america_iqaluit = 0x7f0f0082;
    public static final int joda_america_jamaica = 0x7f0f0083;
    public static final int joda_america_juneau = 0x7f0f0084;
    public static final int joda_america_kentucky_louisville = 0x7f0f0085;
    public static final int joda_america_kentucky_monticello = 0x7f0f0086;
    public static final int joda_america_kralendijk = 0x7f0f0087;
    public static final int joda_america_la_paz = 0x7f0f0088;
    public static final int joda_america_lima = 0x7f0f0089;
    public static final int joda_america_los_angeles = 0x7f0f008a;
    public static final int joda_america_lower_princes = 0x7f0f008b;
    public static final int joda_america_maceio = 0x7f0f008c;
    public static final int joda_america_managua = 0x7f0f008d;
    public static final int joda_america_manaus = 0x7f0f008e;
    public static final int joda_america_marigot = 0x7f0f008f;
    public static final int joda_america_martinique = 0x7f0f0090;
    public static final int joda_america_matamoros = 0x7f0f0091;
    public static final int joda_america_mazatlan = 0x7f0f0092;
    public static final int joda_america_menominee = 0x7f0f0093;
    public static final int joda_america_merida = 0x7f0f0094;
    public static final int joda_america_metlakatla = 0x7f0f0095;
    public static final int joda_america_mexico_city = 0x7f0f0096;
    public static final int joda_america_miquelon = 0x7f0f0097;
    public static final int joda_america_moncton = 0x7f0f0098;
    public static final int joda_america_monterrey = 0x7f0f0099;
    public static final int joda_america_montevideo = 0x7f0f009a;
    public static final int joda_america_montreal = 0x7f0f009b;
    public static final int joda_america_montserrat = 0x7f0f009c;
    public static final int joda_america_nassau = 0x7f0f009d;
    public static final int joda_america_new_york = 0x7f0f009e;
    public static final int joda_america_nipigon = 0x7f0f009f;
    public static final int joda_america_nome = 0x7f0f00a0;
    public static final int joda_america_noronha = 0x7f0f00a1;
    public static final int joda_america_north_dakota_beulah = 0x7f0f00a2;
    public static final int joda_america_north_dakota_center = 0x7f0f00a3;
    public static final int joda_america_north_dakota_new_salem = 0x7f0f00a4;
    public static final int joda_america_ojinaga = 0x7f0f00a5;
    public static final int joda_america_panama = 0x7f0f00a6;
    public static final int joda_america_pangnirtung = 0x7f0f00a7;
    public static final int joda_america_paramaribo = 0x7f0f00a8;
    public static final int joda_america_phoenix = 0x7f0f00a9;
    public static final int joda_america_port_au_prince = 0x7f0f00aa;
    public static final int joda_america_port_of_spain = 0x7f0f00ab;
    public static final int joda_america_porto_velho = 0x7f0f00ac;
    public static final int joda_america_puerto_rico = 0x7f0f00ad;
    public static final int joda_america_rainy_river = 0x7f0f00ae;
    public static final int joda_america_rankin_inlet = 0x7f0f00af;
    public static final int joda_america_recife = 0x7f0f00b0;
    public static final int joda_america_regina = 0x7f0f00b1;
    public static final int joda_america_resolute = 0x7f0f00b2;
    public static final int joda_america_rio_branco = 0x7f0f00b3;
    public static final int joda_america_rosario = 0x7f0f00b4;
    /**
     * santarem (0xb5), santiago (0xb6) and santo_domingo (0xb7) are ordered by their fifth letters
     * a < i < o. sao_paulo (0xb8) follows them because 'n' < 'o' at the third letter.
     */
    public static final int joda_america_santarem = 0x7f0f00b5;
    public static final int joda_america_santiago = 0x7f0f00b6;
    public static final int joda_america_santo_domingo = 0x7f0f00b7;
    public static final int joda_america_sao_paulo = 0x7f0f00b8;
    public static final int joda_america_scoresbysund = 0x7f0f00b9;
    public static final int joda_america_sitka = 0x7f0f00ba;
    public static final int joda_america_st_barthelemy = 0x7f0f00bb;
    public static final int joda_america_st_johns = 0x7f0f00bc;
    public static final int joda_america_st_kitts = 0x7f0f00bd;
    public static final int joda_america_st_lucia = 0x7f0f00be;
    public static final int joda_america_st_thomas = 0x7f0f00bf;
    public static final int joda_america_st_vincent = 0x7f0f00c0;
    public static final int joda_america_swift_current = 0x7f0f00c1;
    public static final int joda_america_tegucigalpa = 0x7f0f00c2;
    public static final int joda_america_thule = 0x7f0f00c3;
    public static final int joda_america_thunder_bay = 0x7f0f00c4;
    public static final int joda_america_tijuana = 0x7f0f00c5;
    public static final int joda_america_toronto = 0x7f0f00c6;
    public static final int joda_america_tortola = 0x7f0f00c7;
    public static final int joda_america_vancouver = 0x7f0f00c8;
    public static final int joda_america_whitehorse = 0x7f0f00c9;
    public static final int joda_america_winnipeg = 0x7f0f00ca;
    public static final int joda_america_yakutat = 0x7f0f00cb;
    public static final int joda_america_yellowknife = 0x7f0f00cc;
    /**
     * The antarctica block spans offsets 0xcd to 0xd8, 12 constants. It follows yellowknife, the
     * last america entry at 0xcc.
     */
    public static final int joda_antarctica_casey = 0x7f0f00cd;
    public static final int joda_antarctica_davis = 0x7f0f00ce;
    public static final int joda_antarctica_dumontdurville = 0x7f0f00cf;
    public static final int joda_antarctica_macquarie = 0x7f0f00d0;
    public static final int joda_antarctica_mawson = 0x7f0f00d1;
    public static final int joda_antarctica_mcmurdo = 0x7f0f00d2;
    public static final int joda_antarctica_palmer = 0x7f0f00d3;
    public static final int joda_antarctica_rothera = 0x7f0f00d4;
    public static final int joda_antarctica_south_pole = 0x7f0f00d5;
    public static final int joda_antarctica_syowa = 0x7f0f00d6;
    public static final int joda_antarctica_troll = 0x7f0f00d7;
    public static final int joda_antarctica_vostok = 0x7f0f00d8;
    /**
     * This name is the only one in its group, at offset 0xd9 (217), between antarctica's last
     * value 0xd8 and the first asia value 0xda.
     */
    public static final int joda_arctic_longyearbyen = 0x7f0f00d9;
    /**
     * The asia block covers offsets 0xda (218) through 0x131 (305), 88 constants. At offset 0xff
     * it crosses from 0x7f0f00ff to 0x7f0f0100, which is still a step of one.
     */
    public static final int joda_asia_aden = 0x7f0f00da;
    public static final int joda_asia_almaty = 0x7f0f00db;
    public static final int joda_asia_amman = 0x7f0f00dc;
    public static final int joda_asia_anadyr = 0x7f0f00dd;
    public static final int joda_asia_aqtau = 0x7f0f00de;
    public static final int joda_asia_aqtobe = 0x7f0f00df;
    public static final int joda_asia_ashgabat = 0x7f0f00e0;
    public static final int joda_asia_baghdad = 0x7f0f00e1;
    public static final int joda_asia_bahrain = 0x7f0f00e2;
    public static final int joda_asia_baku = 0x7f0f00e3;
    public static final int joda_asia_bangkok = 0x7f0f00e4;
    public static final int joda_asia_barnaul = 0x7f0f00e5;
    public static final int joda_asia_beirut = 0x7f0f00e6;
    public static final int joda_asia_bishkek = 0x7f0f00e7;
    public static final int joda_asia_brunei = 0x7f0f00e8;
    public static final int joda_asia_chita = 0x7f0f00e9;
    public static final int joda_asia_choibalsan = 0x7f0f00ea;
    /**
     * chongqing and chungking, like other close spellings in this list, each have their own field
     * and their own value. Neither is defined in terms of the other.
     */
    public static final int joda_asia_chongqing = 0x7f0f00eb;
    public static final int joda_asia_chungking = 0x7f0f00ec;
    public static final int joda_asia_colombo = 0x7f0f00ed;
    public static final int joda_asia_damascus = 0x7f0f00ee;
    public static final int joda_asia_dhaka = 0x7f0f00ef;
    public static final int joda_asia_dili = 0x7f0f00f0;
    public static final int joda_asia_dubai = 0x7f0f00f1;
    public static final int joda_asia_dushanbe = 0x7f0f00f2;
    public static final int joda_asia_famagusta = 0x7f0f00f3;
    public static final int joda_asia_gaza = 0x7f0f00f4;
    public static final int joda_asia_hanoi = 0x7f0f00f5;
    public static final int joda_asia_harbin = 0x7f0f00f6;
    public static final int joda_asia_hebron = 0x7f0f00f7;
    /**
     * ho_chi_minh (0xf8) sorts before hong_kong (0xf9) because '_' is below 'n'.
     */
    public static final int joda_asia_ho_chi_minh = 0x7f0f00f8;
    public static final int joda_asia_hong_kong = 0x7f0f00f9;
    public static final int joda_asia_hovd = 0x7f0f00fa;
    public static final int joda_asia_irkutsk = 0x7f0f00fb;
    public static final int joda_asia_istanbul = 0x7f0f00fc;
    public static final int joda_asia_jakarta = 0x7f0f00fd;
    public static final int joda_asia_jayapura = 0x7f0f00fe;
    public static final int joda_asia_jerusalem = 0x7f0f00ff;
    /**
     * This value is 0x100, the first with a nonzero third hex digit. It sits one above jerusalem's
     * 0xff, so the sequence keeps counting without a gap.
     */
    public static final int joda_asia_kabul = 0x7f0f0100;
    public static final int joda_asia_kamchatka = 0x7f0f0101;
    public static final int joda_asia_karachi = 0x7f0f0102;
    public static final int joda_asia_kashgar = 0x7f0f0103;
    public static final int joda_asia_kathmandu = 0x7f0f0104;
    public static final int joda_asia_khandyga = 0x7f0f0105;
    public static final int joda_asia_kolkata = 0x7f0f0106;
    public static final int joda_asia_krasnoyarsk = 0x7f0f0107;
    public static final int joda_asia_kuala_lumpur = 0x7f0f0108;
    public static final int joda_asia_kuching = 0x7f0f0109;
    public static final int joda_asia_kuwait = 0x7f0f010a;
    public static final int joda_asia_macau = 0x7f0f010b;
    public static final int joda_asia_magadan = 0x7f0f010c;
    public static final int joda_asia_makassar = 0x7f0f010d;
    public static final int joda_asia_manila = 0x7f0f010e;
    public static final int joda_asia_muscat = 0x7f0f010f;
    public static final int joda_asia_nicosia = 0x7f0f0110;
    public static final int joda_asia_novokuznetsk = 0x7f0f0111;
    public static final int joda_asia_novosibirsk = 0x7f0f0112;
    public static final int joda_asia_omsk = 0x7f0f0113;
    public static final int joda_asia_oral = 0x7f0f0114;
    public static final int joda_asia_phnom_penh = 0x7f0f0115;
    public static final int joda_asia_pontianak = 0x7f0f0116;
    public static final int joda_asia_pyongyang = 0x7f0f0117;
    public static final int joda_asia_qatar = 0x7f0f0118;
    public static final int joda_asia_qyzylorda = 0x7f0f0119;
    public static final int joda_asia_riyadh = 0x7f0f011a;
    public static final int joda_asia_sakhalin = 0x7f0f011b;
    public static final int joda_asia_samarkand = 0x7f0f011c;
    public static final int joda_asia_seoul = 0x7f0f011d;
    public static final int joda_asia_shanghai = 0x7f0f011e;
    public static final int joda_asia_singapore = 0x7f0f011f;
    public static final int joda_asia_srednekolymsk = 0x7f0f0120;
    public static final int joda_asia_taipei = 0x7f0f0121;
    public static final int joda_asia_tashkent = 0x7f0f0122;
    public static final int joda_asia_tbilisi = 0x7f0f0123;
    public static final int joda_asia_tehran = 0x7f0f0124;
    public static final int joda_asia_tel_aviv = 0x7f0f0125;
    public static final int joda_asia_thimphu = 0x7f0f0126;
    public static final int joda_asia_tokyo = 0x7f0f0127;
    public static final int joda_asia_tomsk = 0x7f0f0128;
    public static final int joda_asia_ulaanbaatar = 0x7f0f0129;
    public static final int joda_asia_urumqi = 0x7f0f012a;
    public static final int joda_asia_ust_nera = 0x7f0f012b;
    public static final int joda_asia_vientiane = 0x7f0f012c;
    public static final int joda_asia_vladivostok = 0x7f0f012d;
    public static final int joda_asia_yakutsk = 0x7f0f012e;
    public static final int joda_asia_yangon = 0x7f0f012f;
    public static final int joda_asia_yekaterinburg = 0x7f0f0130;
    public static final int joda_asia_yerevan = 0x7f0f0131;
    /**
     * The atlantic block uses offsets 0x132 to 0x13c, 11 constants. The australia block that
     * follows uses 0x13d to 0x148, 12 constants.
     */
    public static final int joda_atlantic_azores = 0x7f0f0132;
    public static final int joda_atlantic_bermuda = 0x7f0f0133;
    public static final int joda_atlantic_canary = 0x7f0f0134;
    public static final int joda_atlantic_cape_verde = 0x7f0f0135;
    public static final int joda_atlantic_faroe = 0x7f0f0136;
    public static final int joda_atlantic_jan_mayen = 0x7f0f0137;
    public static final int joda_atlantic_madeira = 0x7f0f0138;
    public static final int joda_atlantic_reykjavik = 0x7f0f0139;
    public static final int joda_atlantic_south_georgia = 0x7f0f013a;
    public static final int joda_atlantic_st_helena = 0x7f0f013b;
    public static final int joda_atlantic_stanley = 0x7f0f013c;
    public static final int joda_australia_adelaide = 0x7f0f013d;
    public static final int joda_australia_brisbane = 0x7f0f013e;
    public static final int joda_australia_broken_hill = 0x7f0f013f;
    public static final int joda_australia_currie = 0x7f0f0140;
    public static final int joda_australia_darwin = 0x7f0f0141;
    public static final int joda_australia_eucla = 0x7f0f0142;
    public static final int joda_australia_hobart = 0x7f0f0143;
    public static final int joda_australia_lindeman = 0x7f0f0144;
    public static final int joda_australia_lord_howe = 0x7f0f0145;
    public static final int joda_australia_melbourne = 0x7f0f0146;
    public static final int joda_australia_perth = 0x7f0f0147;
    public static final int joda_australia_sydney = 0x7f0f0148;
    /**
     * Names without a region segment, such as cet, cst6cdt, eet, est and est5edt, are sorted with
     * the others by the full field name. So cet (0x149) precedes cst6cdt (0x14a), and est (0x14c)
     * precedes est5edt (0x14d), which precedes etc_gmt (0x14e).
     */
    public static final int joda_cet = 0x7f0f0149;
    public static final int joda_cst6cdt = 0x7f0f014a;
    public static final int joda_eet = 0x7f0f014b;
    public static final int joda_est = 0x7f0f014c;
    public static final int joda_est5edt = 0x7f0f014d;
    /**
     * The etc group runs from offset 0x14e through 0x16a, 29 constants: one bare entry, 14
     * numbered with an underscore, 12 numbered after plus, and two final entries.
     */
    public static final int joda_etc_gmt = 0x7f0f014e;
    /**
     * The numeric suffixes are compared as text, not as numbers. That is why 1 (0x14f) is followed
     * by 10 through 14 (0x150 to 0x154), and 2 (0x155) only comes after them. Code that needs
     * numeric order cannot take it from these values.
     */
    public static final int joda_etc_gmt_1 = 0x7f0f014f;
    public static final int joda_etc_gmt_10 = 0x7f0f0150;
    public static final int joda_etc_gmt_11 = 0x7f0f0151;
    public static final int joda_etc_gmt_12 = 0x7f0f0152;
    public static final int joda_etc_gmt_13 = 0x7f0f0153;
    public static final int joda_etc_gmt_14 = 0x7f0f0154;
    public static final int joda_etc_gmt_2 = 0x7f0f0155;
    public static final int joda_etc_gmt_3 = 0x7f0f0156;
    public static final int joda_etc_gmt_4 = 0x7f0f0157;
    public static final int joda_etc_gmt_5 = 0x7f0f0158;
    public static final int joda_etc_gmt_6 = 0x7f0f0159;
    public static final int joda_etc_gmt_7 = 0x7f0f015a;
    public static final int joda_etc_gmt_8 = 0x7f0f015b;
    public static final int joda_etc_gmt_9 = 0x7f0f015c;
    /**
     * The plus forms sort after all the underscore forms because 'p' (0x70) is above '_' (0x5F).
     * Inside the plus forms the same text ordering holds: plus1 is 0x15d, plus10 to plus12 are
     * 0x15e to 0x160, and plus2 is 0x161.
     */
    public static final int joda_etc_gmtplus1 = 0x7f0f015d;
    public static final int joda_etc_gmtplus10 = 0x7f0f015e;
    public static final int joda_etc_gmtplus11 = 0x7f0f015f;
    public static final int joda_etc_gmtplus12 = 0x7f0f0160;
    public static final int joda_etc_gmtplus2 = 0x7f0f0161;
    public static final int joda_etc_gmtplus3 = 0x7f0f0162;
    public static final int joda_etc_gmtplus4 = 0x7f0f0163;
    public static final int joda_etc_gmtplus5 = 0x7f0f0164;
    public static final int joda_etc_gmtplus6 = 0x7f0f0165;
    public static final int joda_etc_gmtplus7 = 0x7f0f0166;
    public static final int joda_etc_gmtplus8 = 0x7f0f0167;
    public static final int joda_etc_gmtplus9 = 0x7f0f0168;
    /**
     * uct (0x169) comes before utc (0x16a) by the second letter, 'c' < 't'. These are the last two
     * etc values before europe starts at 0x16b.
     */
    public static final int joda_etc_uct = 0x7f0f0169;
    public static final int joda_etc_utc = 0x7f0f016a;
    /**
     * The europe block spans offsets 0x16b (363) to 0x1a8 (424), 62 constants, the second largest
     * group after america.
     */
    public static final int joda_europe_amsterdam = 0x7f0f016b;
    public static final int joda_europe_andorra = 0x7f0f016c;
    public static final int joda_europe_astrakhan = 0x7f0f016d;
    public static final int joda_europe_athens = 0x7f0f016e;
    public static final int joda_europe_belfast = 0x7f0f016f;
    public static final int joda_europe_belgrade = 0x7f0f0170;
    public static final int joda_europe_berlin = 0x7f0f0171;
    public static final int joda_europe_bratislava = 0x7f0f0172;
    public static final int joda_europe_brussels = 0x7f0f0173;
    public static final int joda_europe_bucharest = 0x7f0f0174;
    public static final int joda_europe_budapest = 0x7f0f0175;
    public static final int joda_europe_busingen = 0x7f0f0176;
    public static final int joda_europe_chisinau = 0x7f0f0177;
    public static final int joda_europe_copenhagen = 0x7f0f0178;
    public static final int joda_europe_dublin = 0x7f0f0179;
    public static final int joda_europe_gibraltar = 0x7f0f017a;
    public static final int joda_europe_guernsey = 0x7f0f017b;
    public static final int joda_europe_helsinki = 0x7f0f017c;
    /**
     * isle_of_man (0x17d) precedes istanbul (0x17e) because 'l' < 't'. The europe istanbul value
     * is separate from the asia istanbul value 0x7f0f00fc.
     */
    public static final int joda_europe_isle_of_man = 0x7f0f017d;
    public static final int joda_europe_istanbul = 0x7f0f017e;
    public static final int joda_europe_jersey = 0x7f0f017f;
    public static final int joda_europe_kaliningrad = 0x7f0f0180;
    public static final int joda_europe_kiev = 0x7f0f0181;
    public static final int joda_europe_kirov = 0x7f0f0182;
    public static final int joda_europe_lisbon = 0x7f0f0183;
    public static final int joda_europe_ljubljana = 0x7f0f0184;
    public static final int joda_europe_london = 0x7f0f0185;
    public static final int joda_europe_luxembourg = 0x7f0f0186;
    public static final int joda_europe_madrid = 0x7f0f0187;
    public static final int joda_europe_malta = 0x7f0f0188;
    public static final int joda_europe_mariehamn = 0x7f0f0189;
    public static final int joda_europe_minsk = 0x7f0f018a;
    public static final int joda_europe_monaco = 0x7f0f018b;
    public static final int joda_europe_moscow = 0x7f0f018c;
    public static final int joda_europe_nicosia = 0x7f0f018d;
    public static final int joda_europe_oslo = 0x7f0f018e;
    public static final int joda_europe_paris = 0x7f0f018f;
    public static final int joda_europe_podgorica = 0x7f0f0190;
    public static final int joda_europe_prague = 0x7f0f0191;
    public static final int joda_europe_riga = 0x7f0f0192;
    public static final int joda_europe_rome = 0x7f0f0193;
    public static final int joda_europe_samara = 0x7f0f0194;
    public static final int joda_europe_san_marino = 0x7f0f0195;
    public static final int joda_europe_sarajevo = 0x7f0f0196;
    public static final int joda_europe_simferopol = 0x7f0f0197;
    public static final int joda_europe_skopje = 0x7f0f0198;
    public static final int joda_europe_sofia = 0x7f0f0199;
    public static final int joda_europe_stockholm = 0x7f0f019a;
    public static final int joda_europe_tallinn = 0x7f0f019b;
    public static final int joda_europe_tirane = 0x7f0f019c;
    /**
     * tirane (0x19c) precedes tiraspol (0x19d) since the names first differ at 'n' versus 's'.
     */
    public static final int joda_europe_tiraspol = 0x7f0f019d;
    public static final int joda_europe_ulyanovsk = 0x7f0f019e;
    public static final int joda_europe_uzhgorod = 0x7f0f019f;
    public static final int joda_europe_vaduz = 0x7f0f01a0;
    public static final int joda_europe_vatican = 0x7f0f01a1;
    public static final int joda_europe_vienna = 0x7f0f01a2;
    public static final int joda_europe_vilnius = 0x7f0f01a3;
    public static final int joda_europe_volgograd = 0x7f0f01a4;
    public static final int joda_europe_warsaw = 0x7f0f01a5;
    public static final int joda_europe_zagreb = 0x7f0f01a6;
    public static final int joda_europe_zaporozhye = 0x7f0f01a7;
    public static final int joda_europe_zurich = 0x7f0f01a8;
    /**
     * This single entry at offset 0x1a9 separates europe, which ends at 0x1a8, from indian, which
     * starts at 0x1aa.
     */
    public static final int joda_hst = 0x7f0f01a9;
    /**
     * The indian block holds 11 constants, offsets 0x1aa through 0x1b4.
     */
    public static final int joda_indian_antananarivo = 0x7f0f01aa;
    public static final int joda_indian_chagos = 0x7f0f01ab;
    public static final int joda_indian_christmas = 0x7f0f01ac;
    public static final int joda_indian_cocos = 0x7f0f01ad;
    public static final int joda_indian_comoro = 0x7f0f01ae;
    public static final int joda_indian_kerguelen = 0x7f0f01af;
    public static final int joda_indian_mahe = 0x7f0f01b0;
    public static final int joda_indian_maldives = 0x7f0f01b1;
    public static final int joda_indian_mauritius = 0x7f0f01b2;
    public static final int joda_indian_mayotte = 0x7f0f01b3;
    public static final int joda_indian_reunion = 0x7f0f01b4;
    /**
     * This field sorts between indian_reunion and met because "keep" begins with 'k'. Its value
     * 0x7f0f01b5 differs from the separate field keep at the end of the class.
     */
    public static final int joda_keep = 0x7f0f01b5;
    /**
     * met, mst and mst7mdt take offsets 0x1b6 to 0x1b8, with the shorter prefix mst before
     * mst7mdt.
     */
    public static final int joda_met = 0x7f0f01b6;
    public static final int joda_mst = 0x7f0f01b7;
    public static final int joda_mst7mdt = 0x7f0f01b8;
    /**
     * The pacific block covers offsets 0x1b9 (441) through 0x1df (479), 39 constants.
     */
    public static final int joda_pacific_apia = 0x7f0f01b9;
    public static final int joda_pacific_auckland = 0x7f0f01ba;
    public static final int joda_pacific_bougainville = 0x7f0f01bb;
    public static final int joda_pacific_chatham = 0x7f0f01bc;
    public static final int joda_pacific_chuuk = 0x7f0f01bd;
    public static final int joda_pacific_easter = 0x7f0f01be;
    public static final int joda_pacific_efate = 0x7f0f01bf;
    public static final int joda_pacific_enderbury = 0x7f0f01c0;
    public static final int joda_pacific_fakaofo = 0x7f0f01c1;
    public static final int joda_pacific_fiji = 0x7f0f01c2;
    public static final int joda_pacific_funafuti = 0x7f0f01c3;
    public static final int joda_pacific_galapagos = 0x7f0f01c4;
    public static final int joda_pacific_gambier = 0x7f0f01c5;
    public static final int joda_pacific_guadalcanal = 0x7f0f01c6;
    public static final int joda_pacific_guam = 0x7f0f01c7;
    public static final int joda_pacific_honolulu = 0x7f0f01c8;
    public static final int joda_pacific_johnston = 0x7f0f01c9;
    public static final int joda_pacific_kiritimati = 0x7f0f01ca;
    public static final int joda_pacific_kosrae = 0x7f0f01cb;
    public static final int joda_pacific_kwajalein = 0x7f0f01cc;
    public static final int joda_pacific_majuro = 0x7f0f01cd;
    public static final int joda_pacific_marquesas = 0x7f0f01ce;
    public static final int joda_pacific_midway = 0x7f0f01cf;
    public static final int joda_pacific_nauru = 0x7f0f01d0;
    public static final int joda_pacific_niue = 0x7f0f01d1;
    public static final int joda_pacific_norfolk = 0x7f0f01d2;
    public static final int joda_pacific_noumea = 0x7f0f01d3;
    public static final int joda_pacific_pago_pago = 0x7f0f01d4;
    public static final int joda_pacific_palau = 0x7f0f01d5;
    public static final int joda_pacific_pitcairn = 0x7f0f01d6;
    public static final int joda_pacific_pohnpei = 0x7f0f01d7;
    public static final int joda_pacific_port_moresby = 0x7f0f01d8;
    public static final int joda_pacific_rarotonga = 0x7f0f01d9;
    public static final int joda_pacific_saipan = 0x7f0f01da;
    public static final int joda_pacific_tahiti = 0x7f0f01db;
    public static final int joda_pacific_tarawa = 0x7f0f01dc;
    public static final int joda_pacific_tongatapu = 0x7f0f01dd;
    public static final int joda_pacific_wake = 0x7f0f01de;
    public static final int joda_pacific_wallis = 0x7f0f01df;
    /**
     * pst8pdt (0x1e0) comes after every pacific name because "ps" sorts above "pa". wet follows at
     * 0x1e1.
     */
    public static final int joda_pst8pdt = 0x7f0f01e0;
    public static final int joda_wet = 0x7f0f01e1;
    /**
     * This field is the last with the common name prefix and has offset 0x1e2 (482). Its value is
     * distinct from every other field, like all the rest.
     */
    public static final int joda_zoneinfomap = 0x7f0f01e2;
    /**
     * The final constant has the highest value, 0x7f0f01e3, offset 483, so the 484 fields fill
     * offsets 0 through 483 exactly. It comes after every prefixed name because its first letter
     * 'k' is above 'j'.
     */
    public static final int keep = 0x7f0f01e3;
}
