package ru.torvetra.gramoteifree;

/**
 * Word tables of the game levels, the widget and the live wallpaper, and the house promotions.
 * Each word table cell is stored with every UTF-8 byte XOR-ed with 0x12 (the readers' GetString
 * turns it back). Column 1 is the right spelling and columns 2-4 wrong ones, except in
 * worldPolySt (stress, the stressed vowel is a capital), worldPolyRod (gender) and worldPolyZn
 * (meaning), where column 1 is the word asked about, column 2 the right answer and columns 3-4
 * wrong ones.
 */
public class PK {
    public static String[][] world = {
            {"¨¬Ò¬\u00a0¢", "¨¢Ò¬\u00a0¢", "¨¬ÒÒ¬\u00a0¢", "¨¢Ò¬\u00a0\u00a0¢"},
            {"\u00adÒªÚ§©", "\u00adÒªÚ¬©", "\u00adÒ§Ú§©", "\u00adÒªÚ§©©"},
            {"®¬©¬¨¬", "®¢©¬¨¬", "®¬©¢¨¬", "®¢©¢¨¬"},
            {"Ó¬£¢¨¢", "Ó¢£¢¨¢", "Ó¬£¢¨¨¢", "Ó¢£¢¨¨¢"},
            {"\u00a0¬¨¥¢©", "\u00a0¬¡¥¢©", "\u00a0¢¨¥¢©", "\u00a0¬¨¥¢©©"},
            {"©§ÓÐ¯ªÔ¢", "©§Ó¯ªÔ¢", "©§Ó¯ªÔÝ", "©§ÓÐ¯§Ô¢"},
            {"¥¦Ò¢\u00a0ÓÐ\u00a0Ñ«Ð§", "¥¦Ò¢ÓÐ\u00a0Ñ«Ð§", "¥¦Ò¢\u00a0ÓÐ\u00a0Ñ«Ðß", "¥¦Ò¢ÓÐ\u00a0Ñ«Ðª"},
            {"\u00ad¬¤¢©Ñ«ÓÐ¢", "\u00ad¬¤¢©ÑÓÐ¢", "\u00ad¬¤¢©«ÑÓÐ¢", "\u00ad¬¤¢©Ñ«ÓÐ¬"},
    };

    public static String[][] worldC = {
            {"Õ§Ò¯Ù«", "Õ¬Ò¯Ù«", "Õ§ÒÒ¯Ù«", "Õ§Ò¯¯Ù«"},
            {"Ð§ÐÒ¢¦Þ", "Ð§ÐÒ¢ÐÞ", "ÐÝÐÒ¢¦Þ", "Ð§ÐÒ¢ÐØ"},
            {"¨¢Ò¢¯¦¢Ú", "¨¬Ò¢¯¦¢Ú", "¨¢Ò¢¯¦¢ÚÞ", "¨¢Ò¢¯¯¦¢Ú"},
            {"\u00ad§¯¢©", "\u00adª¯¢©", "\u00ad§¯¬©", "\u00ad§¯¯¢©"},
            {"ÑÕ§¯ª¨", "ÑÕª¯ª¨", "ÑÕ§¯¯§¨", "ÑÕ§¯ª¡"},
            {"¬¡ÑÒ§Ô", "¢¡ÑÒ§Ô", "¬¡ÑÒßÔ", "¬¡ÑÒ§ÔÔ"},
            {"¨¢\u00adÑÓÐ¢", "¨¬\u00adÑÓÐ¢", "¨¢\u00adÑÓÐ¬", "¨¢\u00ad\u00adÑÓÐ¢"},
            {"\u00a0¬Ò¬£§«", "\u00a0§Ò¢£§«", "\u00a0¢Ò¬£§«", "\u00a0¬Ò¬£ª«"},
    };

    public static String[][] worldS = {
            {"Û§Ð¨¢", "Û¬Ð¨¢", "Ú§Ð¨¢", "Û§ÐÐ¨¢"},
            {"ª¯Ð§©©ª¡§¯Ð", "ª¯Ð§©ª¡§¯Ð", "ª¯Ð§©©§¡§¯Ð", "ª¯Ð§©©ª¡§¯ÐÐ"},
            {"¢¨¨ÑÒ¢Ð¯Ù«", "¢¨ÑÒ¢Ð¯Ù«", "¢¨¨ÑÒ¢¯Ð¯Ù«", "¬¨¨ÑÒ¢Ð¯Ù«"},
            {"ÕÒ§¥\u00a0ÙÕ¢«¯Ù«", "Õ§Ò§¥\u00a0ÙÕ¢«¯Ù«", "ÕÒ§¥\u00a0ÙÕÝ«¯Ù«", "ÕÒ§¥\u00a0ÙÕ¢«¯¯Ù«"},
            {"ªÓ¨ÑÓÓÐ\u00a0¬", "ªÓÓ¨ÑÓÐ\u00a0¬", "ªÓ¨ÑÓÐ\u00a0¬", "ªÓÓ¨ÑÓÓÐ\u00a0¬"},
            {"\u00adÒª\u00a0ª©§¡ªÝ", "\u00adÒª\u00a0§©§¡ªÝ", "\u00adÒª\u00a0ª©ª¡ªÝ", "\u00adÒ§\u00a0§©§¡ªÝ"},
            {"ÑÕ¢ÓÐ\u00a0¬\u00a0¢ÐÞ", "ÑÕ¢\u00a0ÓÐ\u00a0¬\u00a0¢ÐÞ", "ÑÕ¢ÓÐ\u00a0Ù\u00a0¢ÐÞ", "ÑÕ¢Ó\u00a0¬\u00a0¢ÐÞ"},
            {"\u00a0§Ð§Òª¯¢Ò", "\u00a0§ÐªÒª¯¢Ò", "\u00a0§Ð§Ò§¯¢Ò", "\u00a0§Ð§Òª¯¢ÒÒ"},
    };

    public static String[][] worldP = {
            {"\u00a0ª¯§¡Ò§Ð", "\u00a0§¯§¡Ò§Ð", "\u00a0ª¯ª¡Ò§Ð", "\u00a0ª¯§¡ÒßÐ"},
            {"¦§Ò®¢Ðª¯", "¦§Ò®¢¯Ðª¯", "¦§Ò®¢Ð§¯", "¦ªÒ®¢Ðª¯"},
            {"ª¯Ôª¦§¯Ð", "ª¯Ôª¯¦§¯Ð", "ª¯Ô§¦§¯Ð", "ª¯Ôª¦ß¯Ð"},
            {"¨¬¯ØÜ¯¨ÐÑÒ¢", "¨¬¯ÞÜ¯¨ÐÑÒ¢", "¨¬¯ØÜ¨ÐÑÒ¢", "¨¬¯Ü¯¨ÐÑÒ¢"},
            {"\u00adÒ§Ô§¦§¯Ð", "\u00adÒ§Ô§¯¦§¯Ð", "\u00adÒ§Ôª¦§¯Ð", "\u00adÒªÔ§¦§¯Ð"},
            {"¦ÑÒÚ©¢¡", "¦ÒÑÚ©¢¡", "¦ÑÒÚ©¢¨", "¦ÒÑÚ©¢¨"},
            {"ß¨Ó¨©Ü¥ª\u00a0¯Ù«", "ß¨Ó¨©Ü¥ª\u00a0¯¯Ù«", "ß¨Ó©Ü¥ª\u00a0¯Ù«", "ß¨Ó¨Ü¥ª\u00a0¯Ù«"},
            {"¢\u00ad§©©ÝÔªÝ", "¢\u00ad§©ÝÔªÝ", "¢\u00ad\u00ad§©ÝÔªÝ", "¢\u00ad\u00ad§©©ÝÔªÝ"},
    };

    public static String[][] worldWin = {
            {"\u00ad©¬\u00a0§Ô", "\u00ad©¢\u00a0§Ô", "\u00ad©¬\u00a0ªÔ", "\u00ad©¬\u00a0§ÔÔ"},
            {"®§¦¢©Þ", "®ª¦¢©Þ", "®Ý¦¢©Þ", "®§¦¢©Ø"},
            {"Õ§®\u00adª¬¯", "Õ§®\u00ad§¬¯", "Õª®\u00adª¬¯", "Õ§®\u00adªÃ¯"},
            {"\u00ad¬£§¦ªÐ§©Þ", "\u00ad¬£ª¦ªÐ§©Þ", "\u00ad¬£§¦ªÐª©Þ", "\u00ad¢£§¦ªÐ§©Þ"},
            {"Ó¬Ò§\u00a0¯¬\u00a0¢¯ª§", "Ó¬Òª\u00a0¯¬\u00a0¢¯ª§", "Ó¬Ò§\u00a0¯¢\u00a0¢¯ª§", "Ó¢Ò§\u00a0¢¯¬\u00a0¢¯ª§"},
            {"ÐÒ§¯ªÒ¬\u00a0¨¢", "ÐÒª¯ªÒ¬\u00a0¨¢", "ÐÒ§¯§Ò¬\u00a0¨¢", "ÐÒ§¯¯ªÒ¬\u00a0¨¢"},
            {"ÓÐ¢¦ª¬¯", "ÓÐ¬¦ª¬¯", "ÓÐ¢¦§¬¯", "ÓÐ¢¦Þ¬¯"},
            {"¬©ª®\u00adª¢¦¢", "¢©ª®\u00adª¢¦¢", "¬©ª®\u00adªÝ¦¢", "¬©ª®\u00adª¢¦¦¢"},
    };

    public static String[][] worldPoly = {
            {"¢¡§¯ÐÓÐ\u00a0¬", "¢¡§¯ÓÐ\u00a0¬", "¢¡§¯ÐÓ\u00a0¬", "¬¡§¯ÐÓÐ\u00a0¬"},
            {"£Ñ¦ÑÛª«", "£Ñ¦ÑÜÛª«", "£Ñ¦ÑÛ§«", "£Ñ¦ÑÚª«"},
            {"¨¬®\u00adÒ¬®§ÐªÒ¬\u00a0¢ÐÞ", "¨¬®\u00adÒ¬®§¯ÐªÒ¬\u00a0¢ÐÞ", "¨¬®\u00adÒ¬®§Ð§Ò¬\u00a0¢ÐÞ", "¨¢®\u00adÒ¬®§ÐªÒ¬\u00a0¢ÐÞ"},
            {"ÜÒªÓ\u00adÒÑ¦§¯ÔªÝ", "ÜÒªÓ\u00adÑ¦§¯ÔªÝ", "ÜÒªÓ\u00adÒÜ¦§¯ÔªÝ", "ÜÒªÓÓ\u00adÒÑ¦§¯ÔªÝ"},
            {"£§Ó\u00adÒ§Ô§¦§¯Ð¯Ù«", "£§Ó\u00adÒ§Ô§¯¦§¯Ð¯Ù«", "£§Ó\u00adÒªÔ§¦§¯Ð¯Ù«", "£§Ó\u00adÒ§Ô§¦§¯Ð¯¯Ù«"},
            {"\u00ad¬Õ§Ò¨", "\u00ad¬¦Õ§Ò¨", "\u00ad¬Õ§Ò¡", "\u00ad¢Õ§Ò¨"},
    };

    public static String[][] worldPolySt = {
            {"¨Ò¢Óª\u00a0§§", "¨Ò¢Ó\u008a\u00a0§§", "¨Ò¢Óª\u00a0\u0087§", "¨Ò\u0082Óª\u00a0§§"},
            {"¦¬¡¬\u00a0¬Ò", "¦¬¡¬\u00a0\u008cÒ", "¦\u008c¡¬\u00a0¬Ò", "¦¬¡\u008c\u00a0¬Ò"},
            {"¨¢Ð¢©¬¡", "¨¢Ð¢©\u008c¡", "¨¢Ð\u0082©¬¡", "¨\u0082Ð¢©¬¡"},
            {"¬£©§¡ÕªÐÞ", "¬£©§¡Õ\u008aÐÞ", "¬£©\u0087¡ÕªÐÞ", "\u008c£©§¡ÕªÐÞ"},
            {"£¢©¬\u00a0¢ÐÞ", "£¢©¬\u00a0\u0082ÐÞ", "£¢©\u008c\u00a0¢ÐÞ", "£\u0082©¬\u00a0¢ÐÞ"},
            {"Ñ¡©Ñ£ªÐÞ", "Ñ¡©Ñ£\u008aÐÞ", "Ñ¡©±£ªÐÞ", "±¡©Ñ£ªÐÞ"},
    };

    public static String[][] worldPolyRod = {
            {"¨¬Ö§", "®Ñ¤Ó¨¬«", "ÓÒ§¦¯ª«", "¤§¯Ó¨ª«"},
            {"ÐÜ©Þ", "®Ñ¤Ó¨¬«", "¤§¯Ó¨ª«", "ÓÒ§¦¯ª«"},
            {"Ú¢®\u00adÑ¯Þ", "®Ñ¤Ó¨¬«", "¤§¯Ó¨ª«", "ÓÒ§¦¯ª«"},
            {"®¬¥¬©Þ", "¤§¯Ó¨ª«", "®Ñ¤Ó¨¬«", "ÓÒ§¦¯ª«"},
            {"£Ò¢", "ÓÒ§¦¯ª«", "®Ñ¤Ó¨¬«", "¤§¯Ó¨ª«"},
            {"\u00a0Ñ¢©Þ", "¤§¯Ó¨ª«", "®Ñ¤Ó¨¬«", "ÓÒ§¦¯ª«"},
    };

    public static String[][] worldPolyZn = {
            {"¢\u00ad¢ÐªÝ", "£§¥Ò¢¥©ªÕª§", "\u00a0¬ÓÐ¬Ò¡", "ÐÒ§\u00a0¬¡¢"},
            {"¡ª\u00ad¬Ð§¥¢", "\u00adÒ§¦\u00ad¬©¬¤§¯ª§", "¦¬¨¢¥¢Ð§©ÞÓÐ\u00a0¬", "¬\u00adÒ¬\u00a0§Ò¤§¯ª§"},
            {"©¢¨¬¯ªÕ¯Ù«", "¨Ò¢Ð¨ª«", "®¯¬¡¬Ó©¬\u00a0¯Ù«", "¡ÒÑ£Ù«"},
            {"\u00adÑ¯¨ÐÑ¢©Þ¯Ù«", "Ð¬Õ¯Ù«", "Ò¢ÓÓ§Ý¯¯Ù«", "®§¦©ªÐ§©Þ¯Ù«"},
            {"ßÒÑ¦ªÔªÝ", "¡©Ñ£¬¨ª§2¥¯¢¯ªÝ", "¨Ò¢Ó¯¬Ò§Õª§", "\u00a0§¤©ª\u00a0¬ÓÐÞ"},
            {"¢¯¬¯ª®", "Ó¨ÒÙ\u00a0Úª«2ª®Ý", "Ó¬¢\u00a0Ð¬Ò", "\u00ad§Ò§\u00a0¬¦Õª¨"},
    };

    /**
     * Plain (not XOR-ed) rows. When a table row has a cell equal to the same cell of a row here,
     * the options are shown from this row instead (with the letter ё); column 1 is right.
     */
    public static String[][] Rus = {
            {"пришёл", "пришол", "прешёл", "пришёлл"},
            {"чёрный", "чорный", "чёррный", "чёрнный"},
            {"щётка", "щотка", "шётка", "щёттка"},
    };

    /**
     * House promotions of the Ads screen: {name, text, link}, one row per icon Ads has.
     */
    public static String[][] RekName = {
            {"Грамотей!", "Проверьте свою грамотность: выберите правильное написание слова.", "https://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree"},
            {"Грамотей! Полная версия", "Все уровни: от «Очень легкого» до «Эксперта».", "https://play.google.com/store/apps/details?id=ru.torvetra.gramotei"},
            {"Грамотей! Полная версия", "Уровни «Полиглот»: ударения, род и значение слов.", "https://play.google.com/store/apps/details?id=ru.torvetra.gramotei"},
            {"Грамотей! Полная версия", "Работа над ошибками на всех уровнях.", "https://play.google.com/store/apps/details?id=ru.torvetra.gramotei"},
            {"Грамотей! Игра вдвоем", "Соревнуйтесь вдвоем на одном устройстве.", "https://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree"},
            {"Грамотей! Онлайн", "Играйте с друзьями по сети и поднимайте свой рейтинг.", "https://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree"},
            {"Грамотей! Школьникам", "Словарные слова школьной программы в игре.", "https://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree"},
            {"Грамотей! Новогодний уровень", "Праздничные слова к Новому году.", "https://play.google.com/store/apps/details?id=ru.torvetra.gramotei"},
            {"Грамотей! Рекорды", "Таблица рекордов и достижения.", "https://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree"},
            {"Грамотей! Виджет", "Новое слово на главном экране каждый час.", "https://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree"},
            {"Грамотей! Пузырьки", "Живые обои со словом дня и пузырьками.", "https://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree"},
            {"Грамотей! Полная версия", "Все уровни и дополнения в одном приложении.", "https://play.google.com/store/apps/details?id=ru.torvetra.gramotei"},
    };

    /**
     * Links of the promotion images in Play and RabNadOsh, one per image.
     */
    public static String[] RekUrlMas = {
            "https://play.google.com/store/apps/details?id=ru.torvetra.gramotei",
            "https://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree",
            "https://play.google.com/store/apps/details?id=ru.torvetra.gramotei",
            "https://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree",
            "https://play.google.com/store/apps/details?id=ru.torvetra.gramotei",
            "https://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree",
            "https://play.google.com/store/apps/details?id=ru.torvetra.gramotei",
            "https://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree",
            "https://play.google.com/store/apps/details?id=ru.torvetra.gramotei",
            "https://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree",
    };
}
