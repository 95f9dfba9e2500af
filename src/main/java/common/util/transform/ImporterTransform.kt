package common.util.transform

class ImporterTransform
