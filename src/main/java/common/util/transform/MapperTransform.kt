package common.util.transform

class MapperTransform
